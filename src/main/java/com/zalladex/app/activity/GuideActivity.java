/*
 * Shows the guide layout and finishes when its back button is tapped. It adds itself to the app's
 * screen stack when created and pops the stack when destroyed, so ActivityManager.killAll can
 * finish it.
 */
package com.zalladex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renroria.ilover.R;

/**
 * Guide screen, opened from home's guide button: how to play, and a back button.
 */
public class GuideActivity extends BaseActivity {
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().push(this);
	}

	@Override
	protected void installViews() {
		setContentView(R.layout.activity_guide);
		btnBack = (Button) findViewById(R.id.guide_back);
	}

	@Override
	protected void registerEvents() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pops before the superclass teardown; Stack.pop removes the top entry, whichever screen
		// that is.
		ActivityManager.getInstance().pop();
		super.onDestroy();
	}
}
