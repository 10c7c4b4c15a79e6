// Stand-in for the iFlytek speech SDK's recognition result: the recognizer's JSON result string.
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
