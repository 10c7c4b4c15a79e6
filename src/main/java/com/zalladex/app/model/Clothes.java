package com.zalladex.app.model;

/**
 * An outfit: key is its model file, e.g. "ilover/ilover0002.json"; num its place in the list.
 */
public class Clothes {
    private int icon;
    private String explain;
    private String key;
    private int num;

    public Clothes(int icon, String explain, String key, int num) {
        this.icon = icon;
        this.explain = explain;
        this.key = key;
        this.num = num;
    }

    public int getIcon() {
        return icon;
    }

    public String getExplain() {
        return explain;
    }

    public String getKey() {
        return key;
    }

    public int getNum() {
        return num;
    }
}
