/*
 * Settings screen that registers with ActivityManager while it lives and shows a help-and-contact
 * dialog when its help panel is tapped. It also exposes layout click handlers for going back and
 * for exiting through ActivityManager.killAll.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.renroria.ilover.R;
import com.zalladex.app.apputils.Utilities;

public class SettingActivity extends Activity {
	private View vHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityManager.getInstance().push(this);
		setContentView(R.layout.activity_settings);
		init();
	}

	private void init() {
		initViews();
		
		// The dialog's only button, OK, has no listener, so tapping it just closes the dialog.
		vHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(SettingActivity.this).setTitle(getResources().getString(R.string.tips_title))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(Utilities.getString(SettingActivity.this, R.string.settings_help_and_contact))
				.setNegativeButton(getResources().getString(R.string.btn_ok), null).show();
			}
		});
	}

	private void initViews() {
		vHelp = findViewById(R.id.settings_help_base_panel);
	}

	private void initData() {

	}

	public void exitSettings(View view) {
		// Unlike back, which finishes only this screen, this hands the exit to
		// ActivityManager.killAll.
		ActivityManager.getInstance().killAll();
	}

	public void back(View view) {
		finish();
	}

	public void editRobotName(View view) {
		
	}

	public void editUserName(View view) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the push in onCreate.
		ActivityManager.getInstance().pop();
	}
}
