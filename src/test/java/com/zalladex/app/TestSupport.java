package com.zalladex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renroria.ilover.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.function.BooleanSupplier;

import server.QaServer;

/** Shared steps of the tests: the app's start, the screens it opens, and waiting for answers. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the question-answer server stand-in on the port of the app's server_url. */
	public static QaServer startServer() throws IOException {
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		return QaServer.start(URI.create(url).getPort(), null);
	}

	/** The list of the dialog shown last. */
	public static ListView latestDialogList() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return find(dialog.getWindow().getDecorView(), ListView.class);
	}

	/** Home -> Date -> the character's "to date" -> the scene's button: the screen it opens. */
	public static Activity openScene(Activity home, int character, int scene) {
		assertTrue(home.findViewById(R.id.imageButtonDate).performClick());
		clickInRow(latestDialogList(), character, R.id.btn_date);
		clickInRow(latestDialogList(), scene, R.id.btn_scene);
		return next(home);
	}

	/** Starts the launcher activity from the manifest's MAIN/LAUNCHER intent. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.renroria.ilover");
		assertNotNull(intent);
		return start(intent);
	}

	/** Starts the activity the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen that the given screen asked for last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		return start(intent);
	}

	/**
	 * Runs the main looper, its clock going with real time, until the condition holds (answers
	 * come back from other threads).
	 */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until no thread runs code of the classes whose names start so. */
	public static void waitForThreads(String classPrefix) {
		waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays
				.stream(stack).anyMatch(f -> f.getClassName().startsWith(classPrefix))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of a view of the app's custom toast shown last; null when no toast showed. */
	public static String toast(int id) {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(id)).getText().toString();
	}

	/** Taps the view showing the given text. */
	public static void tap(Activity screen, int textId) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(textId),
				View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.get(0).performClick());
	}

	/** The row view of a list, built by its adapter as the list would. */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks the view with the given id inside a row of a list. */
	public static void clickInRow(ListView list, int position, int id) {
		assertTrue(row(list, position).findViewById(id).performClick());
	}

	/** The first view of the given type below root. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
