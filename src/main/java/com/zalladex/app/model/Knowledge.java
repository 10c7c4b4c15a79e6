/*
 * Read-only holder of the search response. The fields have no setters, and their names match the
 * JSON keys.
 */
package com.zalladex.app.model;

import java.util.List;

/**
 * The search answer: {"knowledgeList": [{"key", "question", "answer", "expression"}, ...]}.
 */
public class Knowledge {
    private List<knowledgeList> knowledgeList;

    public List<knowledgeList> getKnowledgeList() {
        return knowledgeList;
    }

    /**
     * One entry of the list; each field mirrors the JSON key of the same name.
     */
    public static class knowledgeList {
        private String key;
        private String question;
        private String answer;
        private String expression;

        public String getKey() {
            return key;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }

        public String getExpression() {
            return expression;
        }
    }
}
