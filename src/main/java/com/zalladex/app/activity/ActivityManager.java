package com.zalladex.app.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's own screen stack: screens push themselves in onCreate and pop in onDestroy.
 */
public class ActivityManager {
	private static final ActivityManager instance = new ActivityManager();
	private final Stack<Activity> activities = new Stack<Activity>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void push(Activity activity) {
		activities.push(activity);
	}

	public void pop() {
		activities.pop();
	}

	/**
	 * Finishes every registered screen; each one pops itself when it is destroyed.
	 */
	public void killAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
