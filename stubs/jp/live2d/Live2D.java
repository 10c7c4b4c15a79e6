/*
 * Stand-in for the Live2D renderer runtime (jp.live2d.Live2D), which no registry serves. It draws
 * no model art: once init() has run, draw() fills the frame with the model's placeholder colour
 * when there is a GL context; with none (gl null, as under Robolectric) it draws nothing.
 */
package jp.live2d;

import javax.microedition.khronos.opengles.GL10;

public class Live2D {
	private static boolean initialized;

	public static void init() {
		initialized = true;
	}

	public static void draw(GL10 gl, int argb) {
		if (!initialized || gl == null)
			return;
		gl.glClearColor((argb >> 16 & 0xff) / 255f, (argb >> 8 & 0xff) / 255f, (argb & 0xff) / 255f,
				(argb >>> 24) / 255f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}
}
