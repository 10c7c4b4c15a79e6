/*
 * Exercises the teaching, public-teaching and memory-search screens against a local
 * question-answer server that is started before each test and stopped after it. The static helpers
 * here (str, toast, network, text, submit, teach) are also called from other tests in the package.
 * submit clears the toast record before tapping, and teach then waits for the success toast and
 * checks that both fields were emptied. network(false) must come before network(true), because the
 * first call saves the network info that the second puts back. Search needs a registered user, so
 * the tests that search call register first.
 */
package com.zalladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.activity.SearchMemoryActivity;
import com.zalladex.app.activity.TeachPublicActivity;
import com.zalladex.app.activity.TeachingActivity;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.QaServer;

/** Teaching and memory search, and the input checks of teaching, search and public teaching. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTest {
	/**
	 * A new server for each test; setUp starts it before the launcher activity, so its port is
	 * already listening when the app first runs.
	 */
	private QaServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.launch();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Resolves a string resource through the application, so assertions compare against the exact
	 * text the app shows.
	 */
	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The text of the app's custom toast shown last. */
	static String toast() {
		// Null when no toast has shown since the last ShadowToast.reset, which submit and search
		// call before tapping, so an old toast cannot satisfy a later wait.
		return TestSupport.toast(R.id.tvTextToast);
	}

	/**
	 * Null until network(false) has run; calling network(true) before that leaves the app with no
	 * active network.
	 */
	private static NetworkInfo connected;

	/**
	 * Offline is modelled by a null active network info, and the tests expect the app to answer it
	 * with the no_net text.
	 */
	static void network(boolean on) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		if (!on) {
			connected = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? connected : null);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Types a question and an answer and taps submit; null feeling for the public screen. */
	static Activity submit(Activity teach, String question, String answer, Integer feeling) {
		((EditText) teach.findViewById(R.id.teaching_text_editor_question)).setText(question);
		((EditText) teach.findViewById(R.id.teaching_text_editor_answer)).setText(answer);
		// The public teaching screen has no feeling buttons, so callers pass null for it;
		// otherwise the given radio button id is checked before submitting.
		if (feeling != null) {
			((RadioButton) teach.findViewById(feeling)).setChecked(true);
		}
		ShadowToast.reset();
		// Submit is found by its visible text, not by an id.
		TestSupport.tap(teach, R.string.ui_submit);
		return teach;
	}

	/** Teaches a pair on a teaching screen and waits for the success toast. */
	static Activity teach(Class<? extends Activity> screen, String question, String answer, Integer feeling) {
		Activity teach = submit(TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), screen)),
				question, answer, feeling);
		// The reply arrives from another thread; waitUntil runs the main looper until a toast
		// exists, giving up after 15 seconds.
		TestSupport.waitUntil(() -> toast() != null);
		assertEquals(str(R.string.submit_success), toast());
		assertEquals("", text(teach, R.id.teaching_text_editor_question));
		assertEquals("", text(teach, R.id.teaching_text_editor_answer));
		return teach;
	}

	/**
	 * checkUser registers in the background, and the user id shows up only once that call returns.
	 */
	private static void register() {
		PhoneUtil.checkUser();
		TestSupport.waitUntil(() -> SecretaryUtil.getUserId() != null);
	}

	private static ListView search(Activity search, String question) {
		((EditText) search.findViewById(R.id.settings_edit_text)).setText(question);
		ShadowToast.reset();
		TestSupport.tap(search, R.string.ui_search);
		// Search shows a dialog while it waits. The condition also holds when no dialog was ever
		// shown, as for the empty-question and offline cases.
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		return (ListView) search.findViewById(R.id.list_memory);
	}

	/**
	 * The row is built fresh by the adapter, so it reflects the adapter's current data.
	 */
	private static String row(ListView list, int position) {
		return ((TextView) TestSupport.row(list, position)).getText().toString();
	}

	/**
	 * Builds the expected row text: question label plus question, a newline, answer label plus
	 * answer, a newline, then expression label plus the feeling's string.
	 */
	private static String memory(String question, String answer, int feeling) {
		return str(R.string.question) + question + "\n" + str(R.string.answer) + answer + "\n"
				+ str(R.string.expression) + str(feeling);
	}

	@Test
	public void teachingSendsPairAndFeelingToUserMemory() {
		register();
		teach(TeachingActivity.class, "cats or dogs", "cats", R.id.radioButtonHappy);
		ListView list = search(TestSupport.start(new Intent(RuntimeEnvironment.getApplication(),
				SearchMemoryActivity.class)), "cats");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(memory("cats or dogs", "cats", R.string.expression_happy), row(list, 0));
	}

	@Test
	public void searchListsCutRowsOpensDetailsAndDeletes() {
		register();
		teach(TeachingActivity.class, "where do you live now", "in a small house by the sea", R.id.radioButtonUnhappy);
		teach(TeachingActivity.class, "where to go now", "home", R.id.radioButtonNormal);
		Activity search = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SearchMemoryActivity.class));
		ListView list = search(search, "where");
		assertEquals(2, list.getAdapter().getCount());
		// Text longer than 15 characters is cut to 15 and followed by "...". So "where do you live
		// now" (21 characters) shows as "where do you li...", while "where to go now" (exactly 15)
		// is left whole.
		assertEquals(memory("where do you li...", "in a small hous...", R.string.expression_unhappy), row(list, 0));
		assertEquals(memory("where to go now", "home", R.string.expression_normal), row(list, 1));

		// Tapping a row opens a details dialog with the full, uncut text; its positive button
		// deletes that memory.
		assertTrue(TestSupport.row(list, 0).performClick());
		AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(memory("where do you live now", "in a small house by the sea", R.string.expression_unhappy),
				shadowOf(details).getMessage().toString());
		ShadowToast.reset();
		assertTrue(details.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		// Deletion is confirmed only when the list shrinks to one row; the remaining row moves to
		// position 0.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(str(R.string.delete_success), toast());
		assertEquals(memory("where to go now", "home", R.string.expression_normal), row(list, 0));
	}

	@Test
	public void inputChecksGiveTheirToasts() {
		// 51 characters, long enough to set off the too-long toast for either field.
		String tooLong = "123456789012345678901234567890123456789012345678901";
		// Both teaching screens must apply the same checks in the same order: empty fields, then
		// length, then the network.
		for (Class<? extends Activity> screen : new Class[] {TeachingActivity.class, TeachPublicActivity.class}) {
			Activity teach = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), screen));
			submit(teach, "", "an answer", null);
			assertEquals(str(R.string.question_answer_null), toast());
			submit(teach, "a question", "", null);
			assertEquals(str(R.string.question_answer_null), toast());
			submit(teach, tooLong, "an answer", null);
			assertEquals(str(R.string.question_answer_more), toast());
			submit(teach, "a question", tooLong, null);
			assertEquals(str(R.string.question_answer_more), toast());
			network(false);
			submit(teach, "a question", "an answer", null);
			assertEquals(str(R.string.no_net), toast());
			// After the offline refusal the typed question is kept, unlike the cleared fields
			// after a success.
			assertEquals("a question", text(teach, R.id.teaching_text_editor_question));
			// Restored before the next screen, so the next pass's network(false) saves a connected
			// state again.
			network(true);
		}
		Activity search = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), SearchMemoryActivity.class));
		// An empty query is refused with question_null before any network check.
		search(search, "");
		assertEquals(str(R.string.question_null), toast());
		network(false);
		search(search, "cats");
		assertEquals(str(R.string.no_net), toast());
	}
}
