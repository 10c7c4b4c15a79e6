package com.zalladex.app.model;

/**
 * A step in the scene chooser. key is e.g. "ilover_00_step_03"; sceneStatus is 0 locked, 1 open,
 * 2 done; type is 1 for a date scene, 0 for a chat.
 */
public class Scene {
    private int icon;
    private int num;
    private String name;
    private String explain;
    private String key;
    private int sceneStatus;
    private int type;

    public Scene(int icon, int num, String name, String explain, String key, int sceneStatus,
            int type) {
        this.icon = icon;
        this.num = num;
        this.name = name;
        this.explain = explain;
        this.key = key;
        this.sceneStatus = sceneStatus;
        this.type = type;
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

    public int getSceneStatus() {
        return sceneStatus;
    }

    public int getType() {
        return type;
    }
}
