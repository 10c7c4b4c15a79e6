/*
 * Builds a themed dialog from a message and two optional buttons. The builder gathers texts and
 * listeners; create inflates the layout, fills in the message and binds each button, hiding a
 * button whose listener is null. A click is passed to the listener with the dialog and the button
 * code. The click does not close the dialog, so a listener that wants it gone calls dismiss.
 */
package com.zalladex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renroria.ilover.R;

/**
 * The app's alert: a message and up to two buttons. A button without a listener is not shown.
 */
public class CustomDialog extends Dialog {

	/**
	 * Private, so dialogs come only from Builder.create.
	 */
	private CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * A text with a null listener is ignored, because the button stays hidden.
		 */
		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout into a new dialog, so one builder can create several
		 * dialogs.
		 */
		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context, R.style.custom_dialog_theme);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_custom_message)).setText(message);
			bindButton(dialog, (Button) layout.findViewById(R.id.dialog_custom_positive),
					positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.dialog_custom_negative),
					negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (listener == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// which is the standard BUTTON_POSITIVE or BUTTON_NEGATIVE code, so one
					// listener can tell the two buttons apart.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
