package com.zalladex.app.model;

/**
 * The add-user answer: {"user_id": ...}.
 */
public class User {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
