package com.zalladex.live.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the app's assets (the Live2D model files).
 */
public class FileManager {
	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static InputStream open(String path) throws IOException {
		return context.getAssets().open(path);
	}
}
