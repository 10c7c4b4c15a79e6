/*
 * Prepares subclass activities in onCreate: it stores the activity as the context, its resources
 * and the private "ilover" preferences, then calls installViews before registerEvents, so
 * listeners can attach to views that already exist.
 */
package com.zalladex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
	protected SharedPreferences mSharedPreferences;
	protected Context mContext;
	protected Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		res = this.getResources();

		mSharedPreferences = getSharedPreferences("ilover",
				Context.MODE_PRIVATE);
		installViews();
		registerEvents();
	}

	protected abstract void installViews();

	protected abstract void registerEvents();
}
