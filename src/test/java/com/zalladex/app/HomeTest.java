/*
 * Covers home's settings, guide and More buttons, its sliding panel, and the ActivityManager stack
 * of screens. The More button depends on a shop answer file served by a local test server on port
 * 80: "0" keeps the button hidden, and "1" with a trailing newline shows it and makes it open the
 * game list page through a view intent. The panel's completed moves are read from log lines under
 * the TestPanels tag.
 */
package com.zalladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renroria.ilover.R;
import com.zalladex.app.activity.ActivityManager;
import com.zalladex.app.activity.GuideActivity;
import com.zalladex.app.activity.SettingActivity;
import com.zalladex.app.thirdparty.org.miscwidgets.widget.Panel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import server.QaServer;

/** Settings, guide and More; home's panel and the app's screen stack. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void settingsHelpShowsContactBackClosesSettingsExitClosesEveryScreen() {
		Activity home = TestSupport.launch();
		Activity settings = openSettings(home);
		assertTrue(settings.findViewById(R.id.settings_help_base_panel).performClick());
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		// Help opens an alert dialog whose message is the help-and-contact string.
		assertEquals(settings.getString(R.string.settings_help_and_contact), shadowOf(help).getMessage());

		// Back finishes only settings; Exit also finishes home, so it closes every screen.
		TestSupport.tap(settings, R.string.btn_back);
		assertTrue(settings.isFinishing());
		assertFalse(home.isFinishing());

		settings = openSettings(home);
		TestSupport.tap(settings, R.string.ui_exit);
		assertTrue(settings.isFinishing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void guideButtonOpensGuide() {
		Activity home = TestSupport.launch();
		assertTrue(home.findViewById(R.id.imageButtonGuide).performClick());
		Activity guide = TestSupport.next(home);
		assertTrue(guide instanceof GuideActivity);
		assertTrue(guide.findViewById(R.id.guide_back).performClick());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void moreShowsOnlyWhenShopAnswersOneAndOpensGameList() throws Exception {
		// The server serves files from a temp directory, so AppShop/date_google.txt acts as the
		// shop's answer.
		Path dir = Files.createTempDirectory("shop");
		Path answer = Files.createDirectories(dir.resolve("AppShop")).resolve("date_google.txt");
		QaServer shop = QaServer.start(80, dir);
		try {
			// Each home launch asks the shop again, so the answer is rewritten before each launch.
			Files.writeString(answer, "0");
			assertEquals(View.GONE, homeAfterShopAnswer().findViewById(R.id.imageButtonMore).getVisibility());

			Files.writeString(answer, "1\n");
			Activity home = homeAfterShopAnswer();
			View more = home.findViewById(R.id.imageButtonMore);
			assertEquals(View.VISIBLE, more.getVisibility());
			assertTrue(more.performClick());
			Intent shopPage = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, shopPage.getAction());
			// The page address is built from the shop host and the AppShop path.
			assertEquals("http://www.shop.example/AppShop/gameList.html", shopPage.getDataString());
		} finally {
			shop.stop();
		}
	}

	@Test
	public void panelHandleClosesAndOpensContentAndTellsListener() {
		Activity home = TestSupport.launch();
		Panel panel = home.findViewById(R.id.rightPanel);
		View handle = panel.getChildAt(0);
		View content = panel.getChildAt(1);
		assertEquals(View.VISIBLE, content.getVisibility());

		assertTrue(handle.performClick());
		assertTrue(handle.performClick()); // ignored while the panel moves
		// 600 ms lets the panel's closing animation finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, content.getVisibility());
		// The listener logs once per finished move, so the ignored second click adds no line.
		assertEquals(Arrays.asList("Panel [rightPanel] closed"), panelLog());

		assertTrue(handle.performClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(Arrays.asList("Panel [rightPanel] closed", "Panel [rightPanel] opened"), panelLog());
	}

	@Test
	public void destroyedScreenLeavesStackKillAllFinishesTheRest() {
		Activity home = TestSupport.launch();
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
		// A destroyed screen leaves the stack, so killAll finishes home but never touches the
		// guide.
		guide.pause().stop().destroy();
		ActivityManager.getInstance().killAll();
		assertTrue(home.isFinishing());
		assertFalse(guide.get().isFinishing());
	}

	private static List<String> panelLog() {
		return ShadowLog.getLogsForTag("TestPanels").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static Activity openSettings(Activity home) {
		assertTrue(home.findViewById(R.id.imageButtonSetting).performClick());
		Activity settings = TestSupport.next(home);
		assertTrue(settings instanceof SettingActivity);
		return settings;
	}

	/** Launches home and waits until the answer to its shop request has been handled. */
	private static Activity homeAfterShopAnswer() {
		Activity home = TestSupport.launch();
		// The shop request runs on a FinalHttp thread; waiting for it to end ensures the More
		// button's visibility has been set.
		TestSupport.waitForThreads("net.tsz.afinal.FinalHttp");
		return home;
	}

}
