package com.zalladex.app.model;

/**
 * A character in the date chooser: key is the character's id, e.g. "ilover_00".
 */
public class Date {
    private int icon;
    private int num;
    private String name;
    private String explain;
    private String key;

    public Date(int icon, int num, String name, String explain, String key) {
        this.icon = icon;
        this.num = num;
        this.name = name;
        this.explain = explain;
        this.key = key;
    }

    public int getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public String getExplain() {
        return explain;
    }

    public String getKey() {
        return key;
    }
}
