/*
 * Drives the room screen, scene 6 of the first character, which is reached after raising that
 * character's date progress. It checks typed and spoken talk, offline replies, outfit purchase and
 * use, the room's menu buttons, and the parsing of the speech recognizer's JSON. In the talk
 * tests, openRoom comes first, then frame, which reports a surface and draws one frame before the
 * model manager is read. teach waits for the user id before it uses the memory menu. Answers come
 * from other threads, so waits go through TestSupport.waitUntil, and said() reports text only
 * while the speech dialog is the latest and showing.
 */
package com.zalladex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.trivialdrive.util.IabHelper;
import com.renroria.ilover.R;
import com.zalladex.app.activity.RoomActivity;
import com.zalladex.app.activity.SearchMemoryActivity;
import com.zalladex.app.activity.TeachingActivity;
import com.zalladex.app.apputils.JsonParser;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.widget.SpeakDialog;
import com.zalladex.live.base.LAppLive2DManager;
import com.zalladex.live.base.LAppModel;
import com.zalladex.live.base.LAppView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.QaServer;

/** Room talk, voice, clothes and menu; the recognizer result's parsing. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	/**
	 * One server per test; unlike the other tests, each test launches the app itself.
	 */
	private QaServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Raises the first character's date progress to 6 by its steps, then home -> scene 6: the room. */
	static RoomActivity openRoom(Activity home) {
		// plusCurrentDateProgress advances only for the step that equals the current progress, so
		// the steps are called in order: step_00 moves 0 to 1, and so on through step_05, which
		// moves 5 to 6.
		for (int i = 0; i < 6; i++) {
			SecretaryUtil.plusCurrentDateProgress("ilover_00_step_0" + i);
		}
		// Character row 0, scene row 6.
		return (RoomActivity) TestSupport.openScene(home, 0, 6);
	}

	static LAppView view(RoomActivity room) {
		// The room's GL view is the first child of live2DLayout.
		return (LAppView) ((ViewGroup) room.findViewById(R.id.live2DLayout)).getChildAt(0);
	}

	/** The GL host's part: the surface appears and one frame is drawn; the room's model manager. */
	static LAppLive2DManager frame(RoomActivity room) throws Exception {
		// The GL argument is null here; one drawn frame happens before the manager is read.
		view(room).onSurfaceChanged(null, 480, 800);
		view(room).onDrawFrame(null);
		// The manager is taken from the live2DMgr field through reflection, with access checks
		// turned off.
		java.lang.reflect.Field field = RoomActivity.class.getDeclaredField("live2DMgr");
		field.setAccessible(true);
		return (LAppLive2DManager) field.get(room);
	}

	/** Teaches a pair with the "happy" feeling through the memory menu's Teaching screen. */
	private static void teach(RoomActivity room, String question, String answer) {
		// The memory menu is used only after registration has produced a user id.
		TestSupport.waitUntil(() -> SecretaryUtil.getUserId() != null);
		room.findViewById(R.id.imageButtonMemory).performClick();
		// Item 0 of the memory menu opens the Teaching screen, as memoryMenuSkillAlertAndHome also
		// checks.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity teaching = TestSupport.next(room);
		((EditText) teaching.findViewById(R.id.teaching_text_editor_question)).setText(question);
		((EditText) teaching.findViewById(R.id.teaching_text_editor_answer)).setText(answer);
		teaching.findViewById(R.id.radioButtonHappy).performClick();
		ViewGroup form = (ViewGroup) teaching.findViewById(R.id.rg_feeling).getParent();
		// The submit control is clicked by position, as the last child of the form that holds the
		// feeling group.
		form.getChildAt(form.getChildCount() - 1).performClick();
		String done = teaching.getString(R.string.submit_success);
		TestSupport.waitUntil(() -> done.equals(TestSupport.toast(R.id.tvTextToast)));
		// Finishing the Teaching screen leaves the room as the screen in use.
		teaching.finish();
	}

	/** The speech dialog's message, if it is the dialog showing last. */
	private static String said() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when another dialog is latest or the speech dialog was dismissed, so waits
		// cannot match an old message.
		return dialog instanceof SpeakDialog && dialog.isShowing() ? ((SpeakDialog) dialog).getSay() : null;
	}

	private static void send(RoomActivity room, String text) {
		((EditText) room.findViewById(R.id.txt_say)).setText(text);
		assertTrue(room.findViewById(R.id.btn_send).performClick());
	}

	@Test
	public void typedQuestionGetsTaughtAnswerAndExpression() throws Exception {
		RoomActivity room = openRoom(TestSupport.launch());
		teach(room, "hello", "hi there");
		LAppModel model = frame(room).getModel(0);
		// Before any answer the model shows the normal expression.
		assertEquals("normal", model.getExpression());

		// Keyboard mode hides the voice button and shows the text field.
		assertTrue(room.findViewById(R.id.btn_keyboard).performClick());
		assertEquals(View.GONE, room.findViewById(R.id.lb_say).getVisibility());
		assertEquals(View.VISIBLE, room.findViewById(R.id.txt_say).getVisibility());
		send(room, "hello");
		TestSupport.waitUntil(() -> "hi there".equals(said()));
		// The answer's feeling, taught as happy, becomes the model's expression, and the motion
		// becomes chat.
		assertEquals("happy", model.getExpression());
		assertEquals("chat", model.getMotion());
		assertEquals("", ((EditText) room.findViewById(R.id.txt_say)).getText().toString());
	}

	@Test
	public void emptyUnknownAndOfflineTalk() throws Exception {
		RoomActivity room = openRoom(TestSupport.launch());
		TestSupport.waitUntil(() -> SecretaryUtil.getUserId() != null);
		LAppModel model = frame(room).getModel(0);
		room.findViewById(R.id.btn_keyboard).performClick();
		send(room, "");
		// An empty message gives the message_null toast and opens no speech dialog.
		assertEquals(room.getString(R.string.message_null), TestSupport.toast(R.id.tvTextToast));
		assertFalse(ShadowDialog.getLatestDialog() instanceof SpeakDialog);

		send(room, "never taught");
		// An untaught question gets one of three fixed lines; the test accepts any of them.
		String[] none = { room.getString(R.string.words_no_answer_00),
				room.getString(R.string.words_no_answer_01), room.getString(R.string.words_no_answer_02) };
		TestSupport.waitUntil(() -> Arrays.asList(none).contains(said()));
		assertEquals("chat", model.getMotion());

		// Offline is set on the room's own connectivity manager by clearing its active network
		// info.
		shadowOf((ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		send(room, "hello");
		// Checked without waiting, so the offline reply is shown at once on the main thread.
		assertEquals(room.getString(R.string.no_net), said());
		// Dismissed so that said() reads the next dialog and not this one.
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(room.findViewById(R.id.btn_voice).performClick());
		assertEquals(View.VISIBLE, room.findViewById(R.id.lb_say).getVisibility());
		assertEquals(View.GONE, room.findViewById(R.id.btn_send).getVisibility());
		// Voice mode also answers no_net while offline, so the network check comes before
		// recognition.
		assertTrue(room.findViewById(R.id.lb_say).performClick());
		assertEquals(room.getString(R.string.no_net), said());
	}

	@Test
	public void spokenQuestionGetsAnswerAndSilenceGivesErrorToast() throws Exception {
		RoomActivity room = openRoom(TestSupport.launch());
		teach(room, "hello", "hi there");
		LAppModel model = frame(room).getModel(0);
		// Under the test runner, voice input opens an alert dialog with an edit field whose text
		// is taken as the recognized speech.
		assertTrue(room.findViewById(R.id.lb_say).performClick());
		AlertDialog recognizer = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) recognizer.findViewById(android.R.id.edit)).setText("hello");
		shadowOf(Looper.getMainLooper()).idle();
		recognizer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the button's message only: the recognizer's result, before any answer can come back
		shadowOf(Looper.getMainLooper()).runOneTask();
		SpeakDialog speech = (SpeakDialog) ShadowDialog.getLatestDialog();
		assertTrue(speech.isShowing());
		assertEquals(View.VISIBLE, speech.findViewById(R.id.progressBar).getVisibility());
		TestSupport.waitUntil(() -> "hi there".equals(said()));
		// The progress bar is hidden once the answer is said.
		assertEquals(View.GONE, speech.findViewById(R.id.progressBar).getVisibility());
		assertEquals("happy", model.getExpression());

		// The second press leaves the edit field empty, which is treated as silence.
		int toasts = ShadowToast.shownToastCount();
		room.findViewById(R.id.lb_say).performClick();
		recognizer = ShadowAlertDialog.getLatestAlertDialog();
		recognizer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		// Silence shows an error toast and leaves the speech dialog's last text in place.
		assertEquals("hi there", speech.getSay());
	}

	/**
	 * Reads the btn_buy label from a row of the list in the latest dialog.
	 */
	private static String buyText(int row) {
		return ((TextView) TestSupport.row(TestSupport.latestDialogList(), row).findViewById(R.id.btn_buy))
				.getText().toString();
	}

	@Test
	public void outfitsUseBuyUnpaidAndRecordedPurchases() throws Exception {
		RoomActivity room = openRoom(TestSupport.launch());
		LAppLive2DManager live2D = frame(room);
		// The default outfit's model file is loaded before any change.
		assertEquals("ilover/ilover0002.json", live2D.getModel(0).getPath());
		String use = room.getString(R.string.use);
		String buy = room.getString(R.string.buy);

		assertTrue(room.findViewById(R.id.imageButtonCostume).performClick());
		ListView list = TestSupport.latestDialogList();
		assertEquals(6, list.getAdapter().getCount());
		String[] shown = new String[6];
		for (int i = 0; i < 6; i++) {
			shown[i] = buyText(i);
		}
		// Six outfits; only the first one starts out usable.
		assertArrayEquals(new String[] { use, buy, buy, buy, buy, buy }, shown);
		TestSupport.clickInRow(list, 1, R.id.btn_buy);
		// Clicking buy on an unpaid outfit leaves its label unchanged and the dialog open.
		assertEquals(buy, buyText(1));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The purchase is recorded directly, and the next click on the row turns its label to use.
		IabHelper.recordPurchase(room, "ilover_001");
		TestSupport.clickInRow(TestSupport.latestDialogList(), 1, R.id.btn_buy);
		assertEquals(use, buyText(1));
		IabHelper.recordPurchase(room, "ilover_002");
		// The row keeps showing buy after the purchase is recorded and only updates when the
		// costume dialog is opened again.
		assertEquals(buy, buyText(2));
		room.findViewById(R.id.imageButtonCostume).performClick();
		assertEquals(use, buyText(2));

		TestSupport.clickInRow(TestSupport.latestDialogList(), 1, R.id.btn_buy);
		// Using a paid outfit closes the dialog and saves it as both the current model and the
		// character's clothes.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("ilover/ilover0003.json", SecretaryUtil.getCurrentModel());
		assertEquals("ilover/ilover0003.json", SecretaryUtil.getClothes("ilover_00_clothes"));
		// The model path changes only on the next drawn frame.
		view(room).onDrawFrame(null);
		assertEquals("ilover/ilover0003.json", live2D.getModel(0).getPath());
	}

	@Test
	public void memoryMenuSkillAlertAndHome() {
		RoomActivity room = openRoom(TestSupport.launch());
		// Item 0 must open Teaching and item 1 Search Memory, and the menu closes on either
		// choice.
		for (int item = 0; item < 2; item++) {
			assertTrue(room.findViewById(R.id.imageButtonMemory).performClick());
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			assertArrayEquals(room.getResources().getTextArray(R.array.memory_item_list),
					shadowOf(menu).getItems());
			shadowOf(menu).clickOnItem(item);
			assertFalse(menu.isShowing());
			Activity opened = TestSupport.next(room);
			assertTrue((item == 0 ? TeachingActivity.class : SearchMemoryActivity.class).isInstance(opened));
		}
		// The humour button shows a custom dialog with the doing text instead of opening a screen.
		assertTrue(room.findViewById(R.id.imageButtonHumour).performClick());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(room.getString(R.string.doing),
				((TextView) alert.findViewById(R.id.dialog_custom_message)).getText().toString());
		assertTrue(room.findViewById(R.id.imageButtonHome).performClick());
		assertTrue(room.isFinishing());
	}

	@Test
	public void recognizerResultWordsAreJoined() {
		// Joins the first candidate word of each ws entry in order, so the middle entry's second
		// candidate is left out.
		assertEquals("今天天气好", JsonParser.parseIatResult("{\"sn\":1,\"ls\":true,\"ws\":["
				+ "{\"cw\":[{\"w\":\"今天\"}]},{\"cw\":[{\"w\":\"天气\"},{\"w\":\"田七\"}]},{\"cw\":[{\"w\":\"好\"}]}]}"));
	}
}
