/*
 * A fixed set of five question strings, given together and each read back by its own getter.
 * Nothing is checked, so any of them may be null or empty.
 */
package com.zalladex.app.model;

/**
 * Five questions offered for teaching.
 */
public class Teach {
    private String question1;
    private String question2;
    private String question3;
    private String question4;
    private String question5;

    /**
     * The arguments fill question1 through question5 in the order given.
     */
    public Teach(String question1, String question2, String question3, String question4,
            String question5) {
        this.question1 = question1;
        this.question2 = question2;
        this.question3 = question3;
        this.question4 = question4;
        this.question5 = question5;
    }

    public String getQuestion1() {
        return question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public String getQuestion4() {
        return question4;
    }

    public String getQuestion5() {
        return question5;
    }
}
