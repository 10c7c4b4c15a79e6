/*
 * Walks from the home screen through the character chooser and scene chooser into date and chat
 * scenes. Each scripted line is answered through the answer popup, then dialogs, toasts, the favor
 * bar and the saved scene progress are read back. Scripts are parsed from the same XML on the test
 * classpath (date_tw by default, date_cn for a CN locale), and answers are picked by their favor
 * value rather than by fixed text. A scene's status is 2 below the saved progress, 1 at it and 0
 * beyond it, and only scenes with a status above 0 start a screen.
 */
package com.zalladex.app;

import static com.zalladex.app.TestSupport.clickInRow;
import static com.zalladex.app.TestSupport.latestDialogList;
import static com.zalladex.app.TestSupport.launch;
import static com.zalladex.app.TestSupport.openScene;
import static com.zalladex.app.TestSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.activity.ChatActivity;
import com.zalladex.app.activity.DateActivity;
import com.zalladex.app.activity.RoomActivity;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.apputils.XmlEntityParserContent;
import com.zalladex.app.model.Content;
import com.zalladex.app.model.Scene;
import com.zalladex.live.base.LAppView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Characters, scene chooser, date screen and chat screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DateChatTest {
	/**
	 * Saved progress of the first character: the index of its first scene not yet passed.
	 */
	private static final String PROGRESS = "ilover_00_date_progress";

	@Test
	public void dateChooserExplainsCharactersAndOpensSceneChooser() {
		Activity home = launch();
		assertTrue(home.findViewById(R.id.imageButtonDate).performClick());
		ListView dates = latestDialogList();
		// Four characters; the room button in row i shows the intro string of character i.
		assertEquals(4, dates.getCount());
		int[] intros = { R.string.lover_00, R.string.lover_01, R.string.lover_02, R.string.lover_03 };
		for (int i = 0; i < 4; i++) {
			clickInRow(dates, i, R.id.btn_room);
			assertEquals(home.getString(intros[i]), alert());
		}
		// The third character's date button makes it the current character and opens its
		// seven-scene list, whose first key carries its prefix.
		clickInRow(dates, 2, R.id.btn_date);
		assertEquals("ilover_02", SecretaryUtil.getCurrentIlover());
		ListView scenes = latestDialogList();
		assertEquals(7, scenes.getCount());
		assertEquals("ilover_02_step_00", ((Scene) scenes.getAdapter().getItem(0)).getKey());
	}

	@Test
	public void sceneChooserOpensScenesByProgress() {
		Activity home = launch();
		ListView list = scenes(home);
		assertEquals(7, list.getCount());
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 0, 0 }, statuses(list));
		// At progress 0 scene 1 is locked, so tapping it starts no activity, while scene 0 starts
		// a date.
		clickInRow(list, 1, R.id.btn_scene);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(DateActivity.class.getName(), tap(home, list, 0));

		PhoneUtil.saveInt(PROGRESS, 1);
		list = scenes(home);
		assertArrayEquals(new int[] { 2, 1, 0, 0, 0, 0, 0 }, statuses(list));
		// At progress 1, scene 1 opens a chat screen rather than a date screen.
		assertEquals(ChatActivity.class.getName(), tap(home, list, 1));
		assertEquals(DateActivity.class.getName(), tap(home, list, 0));

		PhoneUtil.saveInt(PROGRESS, 6);
		SecretaryUtil.setClothes("ilover_00_clothes", "ilover/ilover0003.json");
		list = scenes(home);
		// At progress 6 scenes 0 to 5 are passed and scene 6 is open; the last scene opens the
		// room with the clothes set just before.
		assertArrayEquals(new int[] { 2, 2, 2, 2, 2, 2, 1 }, statuses(list));
		assertEquals(DateActivity.class.getName(), tap(home, list, 5));
		assertEquals(RoomActivity.class.getName(), tap(home, list, 6));
		assertEquals("ilover/ilover0003.json", SecretaryUtil.getCurrentModel());
	}

	@Test
	public void goodAnswersPassDateAndUnlockNextScene() throws Exception {
		Activity home = launch();
		Activity date = openScene(home, 0, 0);
		// The default locale is not CN, so the screen shows the date_tw script that is loaded
		// below.
		assertFalse("CN".equals(date.getResources().getConfiguration().locale.getCountry()));
		assertEquals(R.drawable.bg_scene_00_00, SecretaryUtil.getCurrentBg());
		assertEquals(R.drawable.bg_scene_00_00,
				shadowOf(date.findViewById(R.id.img_mask).getBackground()).getCreatedFromResId());
		assertNotNull(TestSupport.find(date.findViewById(R.id.live2DLayout), LAppView.class));
		assertEquals("ilover/ilover0000.json", SecretaryUtil.getCurrentModel());
		List<Content> c = script("date_tw", "chat_00_00");
		ProgressBar bar = date.findViewById(R.id.progressbar_grow);
		assertEquals(30, bar.getProgress());

		// Best answers throughout: the second line earns 10 favor, shown as a +10 toast.
		answer(date, R.id.txt_say, c.get(0), true);
		assertEquals(c.get(1).getQuestion(), said());
		assertEquals(10, answer(date, R.id.txt_say, c.get(1), true));
		assertEquals("+10", TestSupport.toast(R.id.tvTitleToast));
		assertEquals(64, bar.getProgress());
		assertTrue(bar.performClick());
		// Tapping the bar shows the score so far, 10, and the 21 needed to pass.
		assertEquals(date.getString(R.string.current_score) + "10\n\n" + date.getString(R.string.need_score) + "21",
				alert());
		answer(date, R.id.txt_say, c.get(2), true);
		answer(date, R.id.txt_say, c.get(3), true);
		assertEquals(c.get(3).getAccept(), said());
		answer(date, R.id.txt_say, c.get(5), true);
		assertEquals(date.getString(R.string.date_succ), alert());
		// Passing scene 0 saves progress 1 and resets the bar to its start value of 30.
		assertEquals(1, SecretaryUtil.getCurrentDateProgress(PROGRESS));
		assertEquals(30, bar.getProgress());

		assertTrue(date.findViewById(R.id.imageButtonHome).performClick());
		assertTrue(date.isFinishing());
		// Back on home, the list shows scene 0 passed and scene 1 open.
		assertArrayEquals(new int[] { 2, 1, 0, 0, 0, 0, 0 }, statuses(scenes(home)));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void poorAnswersFailDateInCnLocale() throws Exception {
		Activity date = openScene(launch(), 0, 0);
		// The zh-rCN qualifier puts the screen in a CN locale, which uses the date_cn script.
		assertEquals("CN", date.getResources().getConfiguration().locale.getCountry());
		List<Content> c = script("date_cn", "chat_00_00");
		answer(date, R.id.txt_say, c.get(0), false);
		assertEquals(0, answer(date, R.id.txt_say, c.get(1), false));
		assertEquals("+0", TestSupport.toast(R.id.tvTitleToast));
		answer(date, R.id.txt_say, c.get(2), false);
		answer(date, R.id.txt_say, c.get(3), false);
		assertEquals(c.get(3).getRefuse(), said());
		answer(date, R.id.txt_say, c.get(4), false);
		// The worst answers end in the fail message followed by the needed score, 21, and the
		// progress stays at 0.
		assertEquals(date.getString(R.string.date_fail) + "21", alert());
		assertEquals(0, SecretaryUtil.getCurrentDateProgress(PROGRESS));
	}

	@Test
	public void chatSceneRunsScriptAsChatLines() throws Exception {
		// Progress 1 opens scene 1, which is a chat scene.
		PhoneUtil.saveInt(PROGRESS, 1);
		Activity chat = openScene(launch(), 0, 1);
		assertTrue(chat instanceof ChatActivity);
		List<Content> c = script("date_tw", "chat_00_01");
		ListView lines = chat.findViewById(R.id.chatting_history_lv);
		View editor = chat.findViewById(R.id.text_editor);

		answer(chat, R.id.text_editor, c.get(0), false);
		// The player's answer is added at once as a row of view type 1.
		assertEquals(1, lines.getCount());
		assertEquals(1, lines.getAdapter().getItemViewType(0));
		assertEquals(pick(c.get(0), false), line(lines, 0));
		// At 2900 ms the character's reply has not arrived and the editor is hidden; at 3000 ms
		// the next question is added as a type 0 row and the editor shows again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(1, lines.getCount());
		assertEquals(View.GONE, editor.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, editor.getVisibility());
		assertEquals(0, lines.getAdapter().getItemViewType(1));
		assertEquals(c.get(1).getQuestion(), line(lines, 1));
		for (int i = 1; i <= 4; i++) {
			answer(chat, R.id.text_editor, c.get(i), false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
		assertEquals("+0", TestSupport.toast(R.id.tvTextToast));
		assertEquals(c.get(3).getRefuse(), line(lines, 7));
		assertEquals(chat.getString(R.string.date_fail) + "21", alert());
		// The failed chat keeps progress at 1.
		assertEquals(1, SecretaryUtil.getCurrentDateProgress(PROGRESS));

		for (int i : new int[] { 0, 1, 2, 3, 5 }) {
			answer(chat, R.id.text_editor, c.get(i), true);
			if (i == 1) {
				assertEquals("+10", TestSupport.toast(R.id.tvTextToast));
				assertEquals(chat.getString(R.string.totle) + "10", TestSupport.toast(R.id.tvTitleToast));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		}
		assertEquals(c.get(3).getAccept(), line(lines, 16));
		assertEquals(chat.getString(R.string.date_succ), alert());
		// Passing the chat scene raises the progress to 2.
		assertEquals(2, SecretaryUtil.getCurrentDateProgress(PROGRESS));
	}

	/** Home -> Date -> the first character's "to date": the scene list. */
	private static ListView scenes(Activity home) {
		assertTrue(home.findViewById(R.id.imageButtonDate).performClick());
		clickInRow(latestDialogList(), 0, R.id.btn_date);
		return latestDialogList();
	}

	/**
	 * Reads getSceneStatus of each adapter item, in list order.
	 */
	private static int[] statuses(ListView list) {
		int[] s = new int[list.getCount()];
		for (int i = 0; i < s.length; i++) {
			s[i] = ((Scene) list.getAdapter().getItem(i)).getSceneStatus();
		}
		return s;
	}

	/**
	 * Returns the class name of the activity the click started, or null if none started; the
	 * shadow hands out each started intent only once.
	 */
	private static String tap(Activity home, ListView list, int scene) {
		clickInRow(list, scene, R.id.btn_scene);
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Loads the chat XML from the test classpath, for example date_tw/chat_00_00.xml.
	 */
	static List<Content> script(String dir, String chat) throws Exception {
		return XmlEntityParserContent.parserContent(
				DateChatTest.class.getClassLoader().getResourceAsStream(dir + "/" + chat + ".xml"));
	}

	/** The favor of the highest (best) or lowest answer. */
	private static int key(Content c, boolean best) {
		// With tied values, max or min returns the shared value.
		return best ? Math.max(c.getKey1(), Math.max(c.getKey2(), c.getKey3()))
				: Math.min(c.getKey1(), Math.min(c.getKey2(), c.getKey3()));
	}

	/** The answer with the highest (best) or lowest favor. */
	private static String pick(Content c, boolean best) {
		int k = key(c, best);
		// If two answers share the chosen favor, answer1 wins over answer2, and answer2 over
		// answer3.
		return k == c.getKey1() ? c.getAnswer1() : k == c.getKey2() ? c.getAnswer2() : c.getAnswer3();
	}

	/** Taps the say field, checks the popup offers the line's answers, taps the chosen one. */
	private static int answer(Activity screen, int sayId, Content c, boolean best) {
		// Clicking the say field or editor shows the answer popup, which is looked up as the
		// application's latest popup window.
		assertTrue(screen.findViewById(sayId).performClick());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View root = popup.getContentView();
		TextView chosen = null;
		HashSet<String> shown = new HashSet<>();
		for (int id : new int[] { R.id.text_answer1, R.id.text_answer2, R.id.text_answer3 }) {
			TextView t = root.findViewById(id);
			shown.add(t.getText().toString());
			if (t.getText().toString().equals(pick(c, best))) {
				chosen = t;
			}
		}
		// The popup must show exactly the line's three answers in any order, which is why the
		// chosen view is matched by text.
		assertEquals(new HashSet<>(Arrays.asList(c.getAnswer1(), c.getAnswer2(), c.getAnswer3())), shown);
		assertTrue(chosen.performClick());
		// Choosing an answer must close the popup.
		assertFalse(popup.isShowing());
		// Returns the favor the choice should earn, for callers to compare with the score toasts.
		return key(c, best);
	}

	/** The message of the latest CustomDialog, which is then closed with its OK button. */
	private static String alert() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		String text = ((TextView) d.findViewById(R.id.dialog_custom_message)).getText().toString();
		// Closing with OK makes the next call see a newer dialog.
		assertTrue(d.findViewById(R.id.dialog_custom_positive).performClick());
		assertFalse(d.isShowing());
		return text;
	}

	/** The character's line in the speech dialog. */
	private static String said() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The speech dialog is left open.
		return ((TextView) d.findViewById(R.id.textViewMessage)).getText().toString();
	}

	private static String line(ListView list, int i) {
		// Reads the text of row i, built through TestSupport.row.
		return ((TextView) row(list, i).findViewById(R.id.chatting_item_text)).getText().toString();
	}
}
