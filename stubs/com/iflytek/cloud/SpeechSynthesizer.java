// Stand-in for the iFlytek speech synthesizer engine: silent, each text is spoken at once.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

	private SpeechSynthesizer() {
	}

	public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
		listener.onInit(ErrorCode.SUCCESS);
		return new SpeechSynthesizer();
	}

	public void setParameter(String key, String value) {
	}

	public boolean destroy() {
		return true;
	}

	public void startSpeaking(String text, SynthesizerListener listener) {
		listener.onSpeakBegin();
		listener.onCompleted(null);
	}

	public void stopSpeaking() {
	}
}
