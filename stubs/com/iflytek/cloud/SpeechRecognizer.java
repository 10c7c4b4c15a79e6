// Stand-in for the iFlytek speech recognizer engine: initialises at once; the microphone is the
// text field of ui.RecognizerDialog.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		listener.onInit(ErrorCode.SUCCESS);
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
	}

	public boolean destroy() {
		return true;
	}
}
