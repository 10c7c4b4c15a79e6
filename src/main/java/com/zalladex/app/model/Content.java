/*
 * Holds one script line as the XML reader fills it. There are plain getters and setters with no
 * checks, so a text left unset stays null and a favor left unset stays 0.
 */
package com.zalladex.app.model;

/**
 * One line of a date or chat script: the character's question, the three answers the user may
 * pick with the favor each earns, and the character's accept / refuse replies on the deciding line.
 */
public class Content {

	private String question;
	/**
	 * questionKey, answerKey and expression are the raw attribute strings of the content element,
	 * null when an attribute is absent.
	 */
	private String questionKey;
	private String answer1;
	private String answer2;
	private String answer3;
	/**
	 * key1..key3 are the favor points for answer1..answer3, parsed from each answer's key
	 * attribute: key="10" gives 10.
	 */
	private int key1;
	private int key2;
	private int key3;
	private String answerKey;
	/**
	 * accept and refuse keep the text of those elements and stay null on lines that lack them.
	 */
	private String accept;
	private String refuse;
	private String expression;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestionKey() {
		return questionKey;
	}

	public void setQuestionKey(String questionKey) {
		this.questionKey = questionKey;
	}

	public String getAnswer1() {
		return answer1;
	}

	public void setAnswer1(String answer1) {
		this.answer1 = answer1;
	}

	public String getAnswer2() {
		return answer2;
	}

	public void setAnswer2(String answer2) {
		this.answer2 = answer2;
	}

	public String getAnswer3() {
		return answer3;
	}

	public void setAnswer3(String answer3) {
		this.answer3 = answer3;
	}

	public int getKey1() {
		return key1;
	}

	public void setKey1(int key1) {
		this.key1 = key1;
	}

	public int getKey2() {
		return key2;
	}

	public void setKey2(int key2) {
		this.key2 = key2;
	}

	public int getKey3() {
		return key3;
	}

	public void setKey3(int key3) {
		this.key3 = key3;
	}

	public String getAnswerKey() {
		return answerKey;
	}

	public void setAnswerKey(String answerKey) {
		this.answerKey = answerKey;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String getRefuse() {
		return refuse;
	}

	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
