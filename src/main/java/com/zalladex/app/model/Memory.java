/*
 * Read-only holder of an answer text and its expression name; the fields have no setters and match
 * the JSON keys.
 */
package com.zalladex.app.model;

/**
 * The get-answer answer: {"answer": ..., "expression": ...}.
 */
public class Memory {
    private String answer;
    private String expression;

    public String getAnswer() {
        return answer;
    }

    public String getExpression() {
        return expression;
    }
}
