// Stand-in for the iFlytek speech SDK's error: a code and its description.
package com.iflytek.cloud;

public class SpeechError {
	private final int code;
	private final String description;

	public SpeechError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getPlainDescription(boolean containErrorCode) {
		return containErrorCode ? description + "(错误码:" + code + ")" : description;
	}
}
