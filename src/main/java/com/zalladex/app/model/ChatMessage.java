package com.zalladex.app.model;

/**
 * One chat line: type 1 is sent by the user, type 0 is received.
 */
public class ChatMessage {
    private int type;
    private String text;

    public ChatMessage(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
