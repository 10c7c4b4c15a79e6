// Stand-in for the iFlytek recognizer dialog: an AlertDialog whose text field (id android.R.id.edit)
// stands in for the microphone; OK returns the typed text as the recognizer's JSON result.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

public class RecognizerDialog {
	private static final int ERROR_NO_SPEECH = 1;

	private final Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		this.context = context;
		initListener.onInit(ErrorCode.SUCCESS);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText speech = new EditText(context);
		speech.setId(android.R.id.edit);
		new AlertDialog.Builder(context).setTitle("请说话").setView(speech)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String text = speech.getText().toString().trim();
					if (text.isEmpty()) {
						listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
					} else {
						listener.onResult(new RecognizerResult(
								"{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}"), true);
					}
				}).show();
	}
}
