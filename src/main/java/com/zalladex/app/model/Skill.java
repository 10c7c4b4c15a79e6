/*
 * Fixed description of a skill for a list. Icon, text, bought state and price can be read back;
 * key, num and type are stored but have no getters.
 */
package com.zalladex.app.model;

/**
 * A skill: state is 0 not bought, 1 bought; gold is its price.
 */
public class Skill {
    private int icon;
    private String key;
    private String explain;
    private int num;
    /**
     * Only 0 and 1 carry meaning, and nothing here checks the value.
     */
    private int state;
    private int type;
    private int gold;

    public Skill(int icon, String key, String explain, int num, int state, int type, int gold) {
        this.icon = icon;
        this.key = key;
        this.explain = explain;
        this.num = num;
        this.state = state;
        this.type = type;
        this.gold = gold;
    }

    public int getIcon() {
        return icon;
    }

    public String getExplain() {
        return explain;
    }

    public int getState() {
        return state;
    }

    public int getGold() {
        return gold;
    }
}
