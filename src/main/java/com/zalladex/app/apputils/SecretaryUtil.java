/*
 * Keeps the app's saved state (login day, scene and chat progress, gold, daily tasks, growth,
 * owned items and current selections) in PhoneUtil's key-value storage through static read and
 * write helpers. No fields exist, so every value lives in that storage under the key strings used
 * here, and any other code using the same keys shares it. Most methods are a single load or save;
 * the rest combine loads and saves to derive states. Examples are scene status from a
 * per-character progress counter, task rewards from a three-state task value, and growth periods
 * from a clamped grow score. Call setCurrentIlover before the teaching helpers, because their keys
 * are built from it.
 */
package com.zalladex.app.apputils;

import com.renroria.ilover.R;
import com.zalladex.live.base.LAppDefine;

public class SecretaryUtil {
    public static boolean isLogin() {
        // Compares the stored login_date with today's value from CommonUtil, so this is true
        // whenever setLoginDate has not yet written today's value; after setLoginDate runs on the
        // same day it returns false.
        return CommonUtil.getCurrentDate() != getLoginDate();
    }

    /**
     * The value saved here becomes the prefix of every key used by getTeaching and setTeaching, so
     * changing it switches which character's teaching data is read.
     */
    public static void setCurrentIlover(String ilover) {
        PhoneUtil.saveString("current_ilover", ilover);
    }

    public static String getCurrentIlover() {
        return PhoneUtil.loadString("current_ilover");
    }

    /**
     * Maps a scene key to a Live2D model path and a background drawable id, writing both to
     * current_model and current_bg for getCurrentModel and getCurrentBg to read. A key that
     * matches no branch writes nothing, so the previous model and background stay in place.
     * Several steps reuse one model, for example ilover_00_step_02 to 04 all use ilover0001.json
     * with different backgrounds.
     */
    public static void setScene(String sceneKey) {
        if ("ilover_00_step_00".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0000.json");
            setCurrentBg(R.drawable.bg_scene_00_00);
        } else if ("ilover_00_step_02".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0001.json");
            setCurrentBg(R.drawable.bg_scene_00_02);
        } else if ("ilover_00_step_03".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0001.json");
            setCurrentBg(R.drawable.bg_scene_00_03);
        } else if ("ilover_00_step_04".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0001.json");
            setCurrentBg(R.drawable.bg_scene_00_04);
        } else if ("ilover_00_step_05".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0008.json");
            setCurrentBg(R.drawable.bg_scene_00_05);
        } else if ("ilover_00_step_06".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0002.json");
            setCurrentBg(R.drawable.bg_scene_00_06);
        } else if ("ilover_01_step_00".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0100.json");
            setCurrentBg(R.drawable.bg_scene_01_00);
        } else if ("ilover_01_step_02".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0101.json");
            setCurrentBg(R.drawable.bg_scene_01_02);
        } else if ("ilover_01_step_03".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0108.json");
            setCurrentBg(R.drawable.bg_scene_01_03);
        } else if ("ilover_01_step_05".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0106.json");
            setCurrentBg(R.drawable.bg_scene_01_05);
        } else if ("ilover_01_step_06".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0106.json");
            setCurrentBg(R.drawable.bg_scene_01_06);
        } else if ("ilover_02_step_00".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0200.json");
            setCurrentBg(R.drawable.bg_scene_02_00);
        } else if ("ilover_02_step_02".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0201.json");
            setCurrentBg(R.drawable.bg_scene_02_02);
        } else if ("ilover_02_step_03".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0201.json");
            setCurrentBg(R.drawable.bg_scene_02_03);
        } else if ("ilover_02_step_04".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0208.json");
            setCurrentBg(R.drawable.bg_scene_02_04);
        } else if ("ilover_02_step_05".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0205.json");
            setCurrentBg(R.drawable.bg_scene_02_05);
        } else if ("ilover_02_step_06".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0205.json");
            setCurrentBg(R.drawable.bg_scene_02_06);
        } else if ("ilover_03_step_00".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0300.json");
            setCurrentBg(R.drawable.bg_scene_03_00);
        } else if ("ilover_03_step_02".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0301.json");
            setCurrentBg(R.drawable.bg_scene_03_02);
        } else if ("ilover_03_step_03".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0301.json");
            setCurrentBg(R.drawable.bg_scene_03_03);
        } else if ("ilover_03_step_04".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0308.json");
            setCurrentBg(R.drawable.bg_scene_03_04);
        } else if ("ilover_03_step_05".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0305.json");
            setCurrentBg(R.drawable.bg_scene_03_05);
        } else if ("ilover_03_step_06".equals(sceneKey)) {
            setCurrentModel("ilover/ilover0305.json");
            setCurrentBg(R.drawable.bg_scene_03_06);
        }

    }

    /**
     * Reads the raw counter stored under the key. Callers pass the already-built progress key such
     * as ilover_01_date_progress, not a scene key.
     */
    public static int getCurrentDateProgress(String key) {
        return PhoneUtil.loadInt(key);
    }

    /**
     * Builds the progress key from the first ten characters of the scene key: ilover_01_step_03
     * becomes ilover_01_date_progress. The counter is only incremented while the scene is not yet
     * completed (status 2), so replaying a finished scene does not push progress further. Worked
     * case: progress 3, key ending in 03 gives status 1, progress becomes 4, which makes step 03
     * completed and step 04 unlocked.
     */
    public static void plusCurrentDateProgress(String key) {
        String progressKey = key.substring(0, 10) + "date_progress";
        if (getSceneStatus(key) != 2) {
            int currentProgress = getCurrentDateProgress(progressKey);
            PhoneUtil.saveInt(progressKey, currentProgress + 1);
        }
    }

    public static String getRoomIlover(String key) {
        return PhoneUtil.loadString(key);
    }

    /**
     * Prefixes the key with the current ilover and an underscore, so each character keeps separate
     * teaching values under the same logical key.
     */
    public static String getTeaching(String key) {
        return PhoneUtil.loadString(getCurrentIlover() + "_" + key);
    }

    public static void setTeaching(String key, String value) {
        PhoneUtil.saveString(getCurrentIlover() + "_" + key, value);
    }

    public static String getClothes(String key) {
        return PhoneUtil.loadString(key);
    }

    public static void setClothes(String key, String value) {
        PhoneUtil.saveString(key, value);
    }

    public static void setRoomIlover(String key, String ilover) {
        PhoneUtil.saveString(key, ilover);
    }

    /**
     * The key must be at least 15 characters, with a number from position 15 on; shorter keys
     * throw StringIndexOutOfBoundsException and a non-numeric tail throws NumberFormatException.
     */
    public static int getSceneStatus(String key) {
        //0：未解锁，1：已解锁，2：已完成
        int progress = getCurrentDateProgress(key.substring(0, 10) + "date_progress");
        // The fixed prefix ilover_NN_step_ is 15 characters long, so ilover_02_step_05 yields step
        // 5.
        int step = Integer.valueOf(key.substring(15));
        // Step 0 is never locked: it is unlocked while progress is 0 and completed once progress
        // is 1 or more.
        if (step == 0) {
            if (progress == 0) {
                return 1;
            } else {
                return 2;
            }
        } else {
            // For other steps, progress below the step locks it, equal unlocks it and above
            // completes it; with progress 4, step 5 returns 0, step 4 returns 1 and step 3 returns
            // 2.
            if (progress < step) {
                return 0;
            } else if (progress == step) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public static int getIsOwnClothes(String key) {
        return PhoneUtil.loadInt(key);
    }

    public static void buyClothes(String key) {
        PhoneUtil.saveInt(key, 1);
    }

    public static int getCurrentChatLine(String key) {
        return PhoneUtil.loadInt(key);
    }

    public static void resetChatStatus(String key) {
        PhoneUtil.saveInt(key, 0);
    }

    public static void resetChatFavor(String key) {
        PhoneUtil.saveInt(key, 0);
    }

    public static int getChatFavor(String key) {
        return PhoneUtil.loadInt(key);
    }

    /**
     * Adds favor to the stored value with a read then write, so a negative favor lowers it and no
     * bounds are applied.
     */
    public static void plusChatFavor(String key, int favor) {
        int currentFavor = PhoneUtil.loadInt(key);
        PhoneUtil.saveInt(key, currentFavor + favor);
    }

    public static void setCurrentChatLine(String key, int line) {
        PhoneUtil.saveInt(key, line);
    }

    public static void setChatStatus(String key, int status) {
        PhoneUtil.saveInt(key, status);
    }

    public static int getChatStatus(String key) {
        return PhoneUtil.loadInt(key);
    }

    /**
     * Advances the stored chat line by the given count using the same read-then-write pattern as
     * the other plus helpers.
     */
    public static void plusCurrentChatLine(String key, int line) {
        int currentLine = PhoneUtil.loadInt(key);
        PhoneUtil.saveInt(key, currentLine + line);
    }

    public static void plusOwns(String key) {
        int currentNum = PhoneUtil.loadInt(key);
        PhoneUtil.saveInt(key, currentNum + 1);
    }

    public static int getOwnsNum(String key) {
        return PhoneUtil.loadInt(key);
    }

    public static int getCurrentBg() {
        return PhoneUtil.loadInt("current_bg");
    }

    public static void setCurrentBg(int currentBg) {
        PhoneUtil.saveInt("current_bg", currentBg);
    }

    public static String getCurrentModel() {
        return PhoneUtil.loadString("current_model");
    }

    public static void setCurrentModel(String model) {
        PhoneUtil.saveString("current_model", model);
    }

    public static String getCurrentChat() {
        return PhoneUtil.loadString("current_chat");
    }

    public static void setCurrentChat(String chat) {
        PhoneUtil.saveString("current_chat", chat);
    }

    public static void setCurrentSceneKey(String scene) {
        PhoneUtil.saveString("current_scene", scene);
    }

    public static String getCurrentSceneKey() {
        return PhoneUtil.loadString("current_scene");
    }

    /**
     * The test counter wraps: when it holds exactly 28 it is treated as -1 before adding, so 28
     * plus one segment stores 0. Values other than 28 are added to unchanged, so a jump past 28
     * does not wrap.
     */
    public static void plusModel(int segments) {
        int model = PhoneUtil.loadInt("test");
        if (model == 28) {
            model = -1;
        }
        PhoneUtil.saveInt("test", model + segments);
    }

    public static int getModel() {
        return PhoneUtil.loadInt("test");
    }

    public static void setModel(int model) {
        PhoneUtil.saveInt("test", model);
    }

    public static int getPresentState(String task) {
        return PhoneUtil.loadInt(task);
    }

    public static int getCostumeState(String clothesPresent) {
        return PhoneUtil.loadInt(clothesPresent);
    }

    public static int getBgState(String bgPresent) {
        return PhoneUtil.loadInt(bgPresent);
    }

    public static int getSkillState(String skillPresent) {
        return PhoneUtil.loadInt(skillPresent);
    }

    public static int getIsFirstLogin() {
        return PhoneUtil.loadInt("is_first_login");
    }

    /**
     * Stores today's value from CommonUtil, which makes isLogin return false for the rest of that
     * day.
     */
    public static void setLoginDate() {
        PhoneUtil.saveInt("login_date", CommonUtil.getCurrentDate());
    }

    public static void setRobotName(String name) {
        PhoneUtil.saveString("robot_name", name);
    }

    public static void setVoice(String voice) {
        PhoneUtil.saveString("voice", voice);
    }

    public static void setUserName(String name) {
        PhoneUtil.saveString("user_name", name);
    }

    public static void setFoodFinished(String key) {
        PhoneUtil.saveInt(key, 1);
    }

    public static void setCurrentPeriod(int period) {
        PhoneUtil.saveInt("current_period", period);
    }

    /**
     * Clears exactly the six daily food flags food_00 to food_05; setFoodFinished sets one of them
     * to 1.
     */
    public static void resetDailyFood() {
        PhoneUtil.saveInt("food_00", 0);
        PhoneUtil.saveInt("food_01", 0);
        PhoneUtil.saveInt("food_02", 0);
        PhoneUtil.saveInt("food_03", 0);
        PhoneUtil.saveInt("food_04", 0);
        PhoneUtil.saveInt("food_05", 0);
    }

    /**
     * Task values use three states, judging by taskFinish and drawPresent: -1 not done, 0 done but
     * unclaimed, 1 reward claimed. login_task starts at 0, so its reward can be claimed straight
     * away, while every other task must first pass through taskFinish.
     */
    public static void resetDailyTask() {
        PhoneUtil.saveInt("login_task", 0);
        PhoneUtil.saveInt("food_task", -1);
        PhoneUtil.saveInt("teach_task", -1);
        PhoneUtil.saveInt("chat_task", -1);
        PhoneUtil.saveInt("chothes_task", -1);
        PhoneUtil.saveInt("bg_task", -1);
        PhoneUtil.saveInt("touch_task", -1);
        PhoneUtil.saveInt("skill_task", -1);
    }

    public static void setGold(int gold) {
        PhoneUtil.saveInt("gold", gold);
    }

    public static void plusGold(int gold) {
        int currentGold = PhoneUtil.loadInt("gold");
        PhoneUtil.saveInt("gold", currentGold + gold);
    }

    /**
     * Deducts only when the balance covers the cost and reports whether it did; with 120 gold a
     * cost of 150 returns false and leaves the balance at 120.
     */
    public static boolean minusGold(int gold) {
        int currentGold = PhoneUtil.loadInt("gold");
        if (currentGold >= gold) {
            PhoneUtil.saveInt("gold", currentGold - gold);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves a task from -1 to 0 only, so calling it again or after the reward was drawn changes
     * nothing.
     */
    public static void taskFinish(String task) {
        int status = PhoneUtil.loadInt(task);
        if (status == -1) {
            PhoneUtil.saveInt(task, 0);
        }
    }

    /**
     * The raw value is saved first and then overwritten by the matching range. Below 30 it is
     * raised to 30, 30 to 59 is period 0, 60 to 99 is period 1, and 100 or above is capped at 100
     * in period 2. For example, 75 stays 75 and sets period 1.
     */
    public static void setGrow(int grow) {
        PhoneUtil.saveInt("grow", grow);
        if (grow < 30) {
            PhoneUtil.saveInt("grow", 30);
            setCurrentPeriod(0);
        }
        if (grow >= 30 && grow < 60) {
            PhoneUtil.saveInt("grow", grow);
            setCurrentPeriod(0);
        }
        if (grow >= 60 && grow < 100) {
            PhoneUtil.saveInt("grow", grow);
            setCurrentPeriod(1);
        }
        if (grow >= 100) {
            PhoneUtil.saveInt("grow", 100);
            setCurrentPeriod(2);
        }
    }

    /**
     * Pays out only from state 0, switching it to 1 first so a second call finds 1 and pays
     * nothing. A task name not listed still moves from 0 to 1 but adds no gold. The amounts match
     * those returned by getPresentGold.
     */
    public static void drawPresent(String task) {
        int status = PhoneUtil.loadInt(task);
        if (status == 0) {
            PhoneUtil.saveInt(task, 1);
            if (task.equals("login_task")) {
                plusGold(200);
            } else if (task.equals("food_task")) {
                plusGold(50);
            } else if (task.equals("teach_task")) {
                plusGold(50);
            } else if (task.equals("chat_task")) {
                plusGold(50);
            } else if (task.equals("chothes_task")) {
                plusGold(50);
            } else if (task.equals("bg_task")) {
                plusGold(50);
            } else if (task.equals("touch_task")) {
                plusGold(50);
            } else if (task.equals("skill_task")) {
                plusGold(50);
            }
        }
    }

    /**
     * Returns the reward amount for display without touching storage: 200 for login_task, 50 for
     * the other listed tasks, 0 for any other name.
     */
    public static int getPresentGold(String task) {
        int gold = 0;
        if (task.equals("login_task")) {
            gold = 200;
        } else if (task.equals("food_task")) {
            gold = 50;
        } else if (task.equals("teach_task")) {
            gold = 50;
        } else if (task.equals("chat_task")) {
            gold = 50;
        } else if (task.equals("chothes_task")) {
            gold = 50;
        } else if (task.equals("bg_task")) {
            gold = 50;
        } else if (task.equals("touch_task")) {
            gold = 50;
        } else if (task.equals("skill_task")) {
            gold = 50;
        }
        return gold;
    }

    /**
     * Marks a costume owned only from state 0; any other stored value is left as it is.
     */
    public static void ownCostume(String key) {
        int status = PhoneUtil.loadInt(key);
        if (status == 0) {
            PhoneUtil.saveInt(key, 1);
        }
    }

    public static void ownBg(String key) {
        int status = PhoneUtil.loadInt(key);
        if (status == 0) {
            PhoneUtil.saveInt(key, 1);
        }
    }

    /**
     * Treats any non-zero stored value as owned, so a value set to 1 by ownCostume, ownBg or
     * buyClothes counts the same.
     */
    public static boolean isOwned(String key) {
        int own = PhoneUtil.loadInt(key);
        if (own != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void setFirstLogin() {
        PhoneUtil.saveInt("is_first_login", 1);
    }

    public static String getRandomExpression() {
        String[] names = { LAppDefine.EXPRESSION_NORMAL, LAppDefine.EXPRESSION_HAPPY, LAppDefine.EXPRESSION_LOSE,
                LAppDefine.EXPRESSION_CHAGRIN, LAppDefine.EXPRESSION_SURPRISE, LAppDefine.EXPRESSION_ANGRY,
                LAppDefine.EXPRESSION_SAD, LAppDefine.EXPRESSION_SHY };
        // Math.random() is in [0, 1), so the cast index ranges from 0 to names.length minus 1 (0
        // to 7) and never goes out of bounds.
        return names[(int) (Math.random() * names.length)];
    }

    public static String getUserId() {
        return PhoneUtil.loadString("user_id");
    }

    public static String getImei() {
        return PhoneUtil.loadString("coins");
    }

    public static String getRobotName() {
        return PhoneUtil.loadString("robot_name");
    }

    public static String getUserName() {
        return PhoneUtil.loadString("user_name");
    }

    public static String getVoice() {
        return PhoneUtil.loadString("voice");
    }

    public static int getLoginDate() {
        return PhoneUtil.loadInt("login_date");
    }

    public static int getGold() {
        return PhoneUtil.loadInt("gold");
    }

    /**
     * Removes the 30-point floor that setGrow enforces, so the stored range 30 to 100 is reported
     * as 0 to 70; a stored 75 returns 45. A stored value below 30, which setGrow never writes,
     * returns 0.
     */
    public static int getGrow() {
        int grow = PhoneUtil.loadInt("grow");
        if (grow < 30) {
            grow = 0;
        } else {
            grow -= 30;
        }
        return grow;
    }
}
