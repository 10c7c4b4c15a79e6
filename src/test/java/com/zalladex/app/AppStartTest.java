/*
 * Launches the app with native graphics and a local test server running, then checks the launcher:
 * it must land on MainActivity, and after five seconds of main-looper time the mask view must be
 * gone while the ad banner and date button are in place. It then draws the window's decor view
 * into a PNG under target. The server is started before the launch and stopped in a finally block,
 * so a failed assertion still releases it.
 */
package com.zalladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.renroria.ilover.R;
import com.zalladex.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.QaServer;

/** The launcher starts the home screen; its mask fades out; the banner shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Test
	public void launcherStartsHomeScreenAndSavesScreenshot() throws Exception {
		QaServer server = TestSupport.startServer();
		try {
			startAndShoot();
		} finally {
			server.stop();
		}
	}

	private void startAndShoot() throws Exception {
		Activity home = TestSupport.launch();
		assertTrue(home instanceof MainActivity);
		View mask = home.findViewById(R.id.img_mask);
		// The main looper is paused under Robolectric, so work the app posts for the mask only
		// runs when time is advanced here; the GONE check below depends on it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, mask.getVisibility());
		assertTrue(home.findViewById(R.id.adView) instanceof AdView);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageButtonDate).getVisibility());

		View decor = home.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view, and NATIVE graphics mode makes the
		// draw call fill it with real pixels.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		File file = new File("target/home-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A non-empty file shows the PNG was actually written.
		assertTrue(file.length() > 0);
	}
}
