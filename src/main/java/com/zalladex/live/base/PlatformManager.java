package com.zalladex.live.base;

import com.zalladex.live.utils.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Android side of the framework: reads a model file's bytes from the assets.
 */
public class PlatformManager {
	public byte[] loadBytes(String path) throws IOException {
		InputStream in = FileManager.open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
