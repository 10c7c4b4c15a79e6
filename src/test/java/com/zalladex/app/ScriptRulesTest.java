/*
 * Checks the date-progress rules behind scene status and the layout of every scene script in both
 * script folders, without opening any screen. Progress is a stored integer written through
 * PhoneUtil.saveInt and read back through SecretaryUtil. Scripts are loaded through
 * DateChatTest.script and checked line by line, each line's key being the chat name plus "_q" and
 * its index.
 */
package com.zalladex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalladex.app.apputils.PhoneUtil;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.app.model.Content;
import com.zalladex.live.base.LAppDefine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Scene status and date progress, and the scripts every scene plays. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRulesTest {
	@Test
	public void sceneStatusFollowsDateProgress() {
		String progress = "ilover_01_date_progress";
		// progress, status of step 0, status of step 3 (0 locked, 1 open, 2 done)
		int[][] expected = { { 0, 1, 0 }, { 1, 2, 0 }, { 2, 2, 0 }, { 3, 2, 1 }, { 4, 2, 2 } };
		for (int[] e : expected) {
			PhoneUtil.saveInt(progress, e[0]);
			assertEquals("step 0 at " + e[0], e[1], SecretaryUtil.getSceneStatus("ilover_01_step_00"));
			assertEquals("step 3 at " + e[0], e[2], SecretaryUtil.getSceneStatus("ilover_01_step_03"));
		}
		PhoneUtil.saveInt(progress, 3);
		// Only the step equal to the current progress advances it, from 3 to 4. Repeating that
		// step or sending an earlier one leaves 4, and the other character's progress stays 0.
		SecretaryUtil.plusCurrentDateProgress("ilover_01_step_03");
		assertEquals(4, SecretaryUtil.getCurrentDateProgress(progress));
		SecretaryUtil.plusCurrentDateProgress("ilover_01_step_03");
		SecretaryUtil.plusCurrentDateProgress("ilover_01_step_00");
		assertEquals(4, SecretaryUtil.getCurrentDateProgress(progress));
		assertEquals(0, SecretaryUtil.getCurrentDateProgress("ilover_00_date_progress"));
	}

	@Test
	public void everySceneScriptPlaysInOrderAndSeparatesGoodFromPoor() throws Exception {
		List<String> faces = Arrays.asList(LAppDefine.EXPRESSION_NORMAL, LAppDefine.EXPRESSION_HAPPY,
				LAppDefine.EXPRESSION_LOSE, LAppDefine.EXPRESSION_CHAGRIN, LAppDefine.EXPRESSION_SURPRISE,
				LAppDefine.EXPRESSION_ANGRY, LAppDefine.EXPRESSION_SAD, LAppDefine.EXPRESSION_SHY);
		// Each folder holds 4 × 6 scripts named chat_XX_YY.
		for (String dir : new String[] { "date_cn", "date_tw" }) {
			for (int x = 0; x < 4; x++) {
				for (int y = 0; y < 6; y++) {
					String chat = String.format("chat_%02d_%02d", x, y);
					List<Content> c = DateChatTest.script(dir, chat);
					int n = c.size();
					int need = (n - 3) * 7;
					int best = 0;
					int worst = 0;
					for (int i = 0; i < n; i++) {
						Content line = c.get(i);
						String where = dir + "/" + chat + " line " + i;
						assertEquals(where, chat + "_q" + i, line.getQuestionKey());
						assertFalse(where, line.getAnswer1().isEmpty() || line.getAnswer2().isEmpty()
								|| line.getAnswer3().isEmpty());
						// The first line and the last two are not scored, but they still need all
						// three answers.
						if (i >= 1 && i <= n - 3) {
							assertNotNull(where, line.getQuestion());
							assertTrue(where, faces.contains(line.getExpression()));
							best += Math.max(line.getKey1(), Math.max(line.getKey2(), line.getKey3()));
							worst += Math.min(line.getKey1(), Math.min(line.getKey2(), line.getKey3()));
						}
					}
					// Line n-3, the last scored one, also carries the accept and refuse texts.
					assertNotNull(chat, c.get(n - 3).getAccept());
					assertNotNull(chat, c.get(n - 3).getRefuse());
					// The best choices must reach the mark and the worst must fall short, so the
					// player's choices decide the outcome.
					assertTrue(dir + "/" + chat, best >= need && worst < need);
				}
			}
		}
	}
}
