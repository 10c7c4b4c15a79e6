package com.zalladex.live.utils;

import android.content.Context;

/**
 * Keeps the context that motion sounds would play in. init is called from activity constructors,
 * before the activity has a base context, so it only stores the reference. The model files name
 * no sounds, so nothing plays.
 */
public class SoundManager {
	private static Context context;

	public static void init(Context c) {
		context = c;
	}

	public static void release() {
		context = null;
	}
}
