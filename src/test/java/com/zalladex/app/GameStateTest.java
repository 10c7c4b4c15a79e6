/*
 * Checks SecretaryUtil's rules for daily tasks, presents, gold, growth, ownership and login dates,
 * and that this state comes back after a relaunch. It also checks that each key and value stored
 * in the "app" preferences is hex text. Finally it builds the custom progress widget, the teach
 * popup and the dialogs once, to check that their layouts inflate and their views respond.
 */
package com.zalladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroria.ilover.R;
import com.zalladex.app.apputils.CommonUtil;
import com.zalladex.app.apputils.HexDataUtils;
import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.model.Teach;
import com.zalladex.app.ui.ClipProgress;
import com.zalladex.app.ui.SelectTeachPopupWindow;
import com.zalladex.app.widget.ClothesChooseDialog;
import com.zalladex.app.widget.DateChooseDialog;
import com.zalladex.app.widget.SceneChooseDialog;
import com.zalladex.app.widget.SkillChooseDialog;
import com.zalladex.app.widget.SpeakDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Game state in the hex-encoded preferences, widgets and dialogs, daily login. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
	@Test
	public void tasksPresentsAndGoldFollowTheirRules() {
		TestSupport.launch();
		// After a reset the login task can be claimed (0), and the touch task is not done (-1).
		SecretaryUtil.resetDailyTask();
		assertEquals(0, SecretaryUtil.getPresentState("login_task"));
		assertEquals(-1, SecretaryUtil.getPresentState("touch_task"));

		SecretaryUtil.drawPresent("touch_task"); // not done yet: pays nothing
		assertEquals(0, SecretaryUtil.getGold());
		SecretaryUtil.taskFinish("touch_task");
		SecretaryUtil.drawPresent("touch_task");
		SecretaryUtil.drawPresent("touch_task"); // claimed: pays once
		// Finishing the task again after the claim leaves it at 1, claimed.
		SecretaryUtil.taskFinish("touch_task");
		assertEquals(1, SecretaryUtil.getPresentState("touch_task"));
		SecretaryUtil.drawPresent("login_task");
		// The touch and login presents paid together 250 gold.
		assertEquals(250, SecretaryUtil.getGold());

		// That makes 280: minusGold refuses 281 and leaves the balance, then takes exactly 280
		// down to 0.
		SecretaryUtil.plusGold(30);
		assertFalse(SecretaryUtil.minusGold(281));
		assertEquals(280, SecretaryUtil.getGold());
		assertTrue(SecretaryUtil.minusGold(280));
		assertEquals(0, SecretaryUtil.getGold());
	}

	@Test
	public void growAndOwnershipAreSavedHexEncodedAndReadAfterRestart() {
		TestSupport.launch();
		// setGrow does not keep its argument as is: 10 reads back as growth 0 in period 0, and 150
		// as 70 in period 2.
		SecretaryUtil.setGrow(10);
		assertEquals(0, SecretaryUtil.getGrow());
		assertEquals(0, PhoneUtil.loadInt("current_period"));
		SecretaryUtil.setGrow(150);
		assertEquals(70, SecretaryUtil.getGrow());
		assertEquals(2, PhoneUtil.loadInt("current_period"));
		SecretaryUtil.setGrow(75);

		SecretaryUtil.buyClothes("ilover/ilover0003.json");
		SecretaryUtil.ownCostume("chothes_present");
		PhoneUtil.saveInt("bg_present", 2);
		// Because ownCostume leaves state 2 as it is, bg_present still reads 2 after the relaunch.
		SecretaryUtil.ownCostume("bg_present"); // only 0 becomes 1
		SecretaryUtil.plusGold(120);

		// The second launch rereads all this state from preferences.
		Activity again = TestSupport.launch();
		assertEquals(45, SecretaryUtil.getGrow());
		assertEquals(1, PhoneUtil.loadInt("current_period"));
		assertEquals(1, SecretaryUtil.getIsOwnClothes("ilover/ilover0003.json"));
		assertEquals(0, SecretaryUtil.getIsOwnClothes("ilover/ilover0002.json"));
		assertEquals(1, SecretaryUtil.getCostumeState("chothes_present"));
		assertEquals(2, SecretaryUtil.getBgState("bg_present"));
		// A state of 2 still counts as owned, and a present never granted does not.
		assertTrue(SecretaryUtil.isOwned("bg_present"));
		assertFalse(SecretaryUtil.isOwned("skill_present"));
		assertEquals(120, SecretaryUtil.getGold());

		// Gold is stored under the hex form of "gold" with the hex form of "120" as its value,
		// never under the plain key, and every key and value is whole pairs of hex digits.
		Map<String, ?> raw = again.getSharedPreferences("app", Context.MODE_PRIVATE).getAll();
		assertEquals(HexDataUtils.stringToHexString("120", "utf-8"),
				raw.get(HexDataUtils.stringToHexString("gold", "utf-8")));
		assertFalse(raw.containsKey("gold"));
		for (Map.Entry<String, ?> e : raw.entrySet()) {
			assertTrue(e.getKey(), e.getKey().matches("([0-9A-Fa-f]{2})+"));
			assertTrue(e.getKey(), ((String) e.getValue()).matches("([0-9A-Fa-f]{2})+"));
		}
	}

	@Test
	public void loginCountsOncePerDay() {
		TestSupport.launch();
		assertTrue(SecretaryUtil.isLogin());
		SecretaryUtil.setLoginDate();
		assertFalse(SecretaryUtil.isLogin());
		// A saved login date below today's makes the login count again.
		PhoneUtil.saveInt("login_date", CommonUtil.getCurrentDate() - 1);
		assertTrue(SecretaryUtil.isLogin());
	}

	@Test
	public void widgetsBuildFromTheirLayouts() throws Exception {
		Activity home = TestSupport.launch();
		ClipProgress clip = new ClipProgress(home);
		assertTrue(((ImageView) clip.findViewById(R.id.iv_grow_progress1)).getDrawable() instanceof ClipDrawable);
		assertTrue(((ImageView) clip.findViewById(R.id.iv_grow_progress2)).getDrawable() instanceof ClipDrawable);
		// ClipProgress runs a worker thread; stop ends it and the test waits for it so the thread
		// does not outlive the test.
		clip.stop();
		TestSupport.waitForThreads(ClipProgress.class.getName());

		int[] clicked = new int[1];
		// The listener receives the clicked view and records its id.
		SelectTeachPopupWindow popup = new SelectTeachPopupWindow(home, v -> clicked[0] = v.getId(),
				new Teach("q1", "q2", "q3", "q4", "q5"));
		popup.showAtLocation(home.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		assertTrue(popup.isShowing());
		int[] ids = { R.id.text_question1, R.id.text_question2, R.id.text_question3, R.id.text_question4,
				R.id.text_question5 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("q" + (i + 1), ((TextView) popup.getContentView().findViewById(ids[i])).getText().toString());
		}
		assertTrue(popup.getContentView().findViewById(R.id.text_question4).performClick());
		assertEquals(R.id.text_question4, clicked[0]);
		popup.dismiss();

		// Sets a current character before building the chooser dialogs.
		SecretaryUtil.setCurrentIlover("ilover_00");
		for (Dialog dialog : new Dialog[] { new DateChooseDialog(home), new SceneChooseDialog(home),
				new ClothesChooseDialog(home), new SkillChooseDialog(home), new SpeakDialog(home) }) {
			dialog.show();
			assertSame(dialog, ShadowDialog.getLatestDialog());
			assertTrue(dialog.isShowing());
			// SpeakDialog has the message view and each chooser has a grid.
			assertNotNull(dialog.findViewById(dialog instanceof SpeakDialog ? R.id.textViewMessage : R.id.grid));
			dialog.dismiss();
		}
	}
}
