/*
 * Holds the shared constants for the Live2D layer: debug switches, motion priority levels, logical
 * view bounds and scale limits, Android drawable ids for backgrounds, paths of the model JSON
 * files, and the string names of hit areas, expressions and motion groups. LAppLive2DManager
 * passes the string constants by name to hit tests, expression changes and motion starts, so they
 * have to match names defined inside the model files. The manager reads DEBUG_LOG to guard its
 * logging and uses PRIORITY_NORMAL and PRIORITY_FORCE when it starts motions.
 */
package com.zalladex.live.base;

import com.renroria.ilover.R;

/**
 * 定数を定義する。
 *
 *
 */
public class LAppDefine
{
    /**
     * The three debug switches are static but not final, so they can be flipped at runtime.
     * LAppLive2DManager checks DEBUG_LOG before each Log.d call, so leaving it false also skips
     * building those log strings.
     */
    public static boolean DEBUG_LOG = false;
    public static boolean DEBUG_TOUCH_LOG = false;
    public static boolean DEBUG_DRAW_HIT_AREA = false;

    /**
     * Priorities are ordered by value from 0 to 3. The manager starts touch and command motions at
     * PRIORITY_NORMAL (2) and sound-driven motions at PRIORITY_FORCE (3).
     */
    public static final int PRIORITY_NONE = 0;//待机
    public static final int PRIORITY_IDLE = 1;//空闲
    public static final int PRIORITY_NORMAL = 2;//一般
    public static final int PRIORITY_FORCE = 3;//强制

    /**
     * Outer limits of the logical view space: x spans -1.0 to 1.0 (width 2.0), and y runs from 1.8
     * at the top down to -1.8 at the bottom (height 3.6), so y grows upward.
     */
    public static final float VIEW_LOGICAL_MAX_LEFT = -1.0f;
    public static final float VIEW_LOGICAL_MAX_RIGHT = 1.0f;
    public static final float VIEW_LOGICAL_MAX_TOP = 1.8f;
    public static final float VIEW_LOGICAL_MAX_BOTTOM = -1.8f;

    /**
     * The visible logical x range equals the maximum x range above, so there is no horizontal room
     * outside the visible area.
     */
    public static final float VIEW_LOGICAL_LEFT = -1.0f;
    public static final float VIEW_LOGICAL_RIGHT = 1.0f;

    /**
     * Both scale limits are 1.1, so any value held between them comes out as exactly 1.1.
     */
    public static final float VIEW_MAX_SCALE = 1.1f;
    public static final float VIEW_MIN_SCALE = 1.1f;

    /**
     * Every background id in this group resolves to the same drawable, bg_main, so they are
     * interchangeable.
     */
    public static final int BACK_IMAGE_NAME_02 = R.drawable.bg_main;
    public static final int BACK_IMAGE_NAME_03 = R.drawable.bg_main;
    public static final int BACK_IMAGE_NAME_04 = R.drawable.bg_main;
    public static final int BACK_IMAGE_NAME_05 = R.drawable.bg_main;
    public static final int BACK_IMAGE_ROOM_04 = R.drawable.bg_main;
    public static final int BACK_IMAGE_PARK = R.drawable.bg_main;
    public static final int BACK_IMAGE_NAME_MAIN = R.drawable.bg_main;

    /**
     * Scene background ids follow the pattern BACK_IMAGE_SCENE_aa_bb -> R.drawable.bg_scene_aa_bb,
     * with the same two-part number in both names; for example, BACK_IMAGE_SCENE_02_05 is
     * bg_scene_02_05.
     */
    public static final int BACK_IMAGE_SCENE_00_00 = R.drawable.bg_scene_00_00;
    public static final int BACK_IMAGE_SCENE_00_02 = R.drawable.bg_scene_00_02;
    public static final int BACK_IMAGE_SCENE_00_03 = R.drawable.bg_scene_00_03;
    public static final int BACK_IMAGE_SCENE_00_04 = R.drawable.bg_scene_00_04;
    public static final int BACK_IMAGE_SCENE_00_05 = R.drawable.bg_scene_00_05;
    public static final int BACK_IMAGE_SCENE_00_06 = R.drawable.bg_scene_00_06;
    public static final int BACK_IMAGE_SCENE_01_00 = R.drawable.bg_scene_01_00;
    public static final int BACK_IMAGE_SCENE_01_02 = R.drawable.bg_scene_01_02;
    public static final int BACK_IMAGE_SCENE_01_03 = R.drawable.bg_scene_01_03;
    public static final int BACK_IMAGE_SCENE_01_05 = R.drawable.bg_scene_01_05;
    public static final int BACK_IMAGE_SCENE_01_06 = R.drawable.bg_scene_01_06;
    public static final int BACK_IMAGE_SCENE_02_00 = R.drawable.bg_scene_02_00;
    public static final int BACK_IMAGE_SCENE_02_02 = R.drawable.bg_scene_02_02;
    public static final int BACK_IMAGE_SCENE_02_03 = R.drawable.bg_scene_02_03;
    public static final int BACK_IMAGE_SCENE_02_04 = R.drawable.bg_scene_02_04;
    public static final int BACK_IMAGE_SCENE_02_05 = R.drawable.bg_scene_02_05;
    public static final int BACK_IMAGE_SCENE_02_06 = R.drawable.bg_scene_02_06;
    public static final int BACK_IMAGE_SCENE_03_00 = R.drawable.bg_scene_03_00;
    public static final int BACK_IMAGE_SCENE_03_02 = R.drawable.bg_scene_03_02;
    public static final int BACK_IMAGE_SCENE_03_03 = R.drawable.bg_scene_03_03;
    public static final int BACK_IMAGE_SCENE_03_04 = R.drawable.bg_scene_03_04;
    public static final int BACK_IMAGE_SCENE_03_05 = R.drawable.bg_scene_03_05;
    public static final int BACK_IMAGE_SCENE_03_06 = R.drawable.bg_scene_03_06;



    /**
     * Model file paths follow the pattern ILOVER_GIRL_aa_bb -> "ilover/iloveraabb.json", with aa
     * from 00 to 03 and bb from 00 to 08, which gives 36 paths; for example, ILOVER_GIRL_03_07 is
     * "ilover/ilover0307.json".
     */
    public static final String ILOVER_GIRL_00_00 = "ilover/ilover0000.json";
    public static final String ILOVER_GIRL_00_01 = "ilover/ilover0001.json";
    public static final String ILOVER_GIRL_00_02 = "ilover/ilover0002.json";
    public static final String ILOVER_GIRL_00_03 = "ilover/ilover0003.json";
    public static final String ILOVER_GIRL_00_04 = "ilover/ilover0004.json";
    public static final String ILOVER_GIRL_00_05 = "ilover/ilover0005.json";
    public static final String ILOVER_GIRL_00_06 = "ilover/ilover0006.json";
    public static final String ILOVER_GIRL_00_07 = "ilover/ilover0007.json";
    public static final String ILOVER_GIRL_00_08 = "ilover/ilover0008.json";
    public static final String ILOVER_GIRL_01_00 = "ilover/ilover0100.json";
    public static final String ILOVER_GIRL_01_01 = "ilover/ilover0101.json";
    public static final String ILOVER_GIRL_01_02 = "ilover/ilover0102.json";
    public static final String ILOVER_GIRL_01_03 = "ilover/ilover0103.json";
    public static final String ILOVER_GIRL_01_04 = "ilover/ilover0104.json";
    public static final String ILOVER_GIRL_01_05 = "ilover/ilover0105.json";
    public static final String ILOVER_GIRL_01_06 = "ilover/ilover0106.json";
    public static final String ILOVER_GIRL_01_07 = "ilover/ilover0107.json";
    public static final String ILOVER_GIRL_01_08 = "ilover/ilover0108.json";
    public static final String ILOVER_GIRL_02_00 = "ilover/ilover0200.json";
    public static final String ILOVER_GIRL_02_01 = "ilover/ilover0201.json";
    public static final String ILOVER_GIRL_02_02 = "ilover/ilover0202.json";
    public static final String ILOVER_GIRL_02_03 = "ilover/ilover0203.json";
    public static final String ILOVER_GIRL_02_04 = "ilover/ilover0204.json";
    public static final String ILOVER_GIRL_02_05 = "ilover/ilover0205.json";
    public static final String ILOVER_GIRL_02_06 = "ilover/ilover0206.json";
    public static final String ILOVER_GIRL_02_07 = "ilover/ilover0207.json";
    public static final String ILOVER_GIRL_02_08 = "ilover/ilover0208.json";
    public static final String ILOVER_GIRL_03_00 = "ilover/ilover0300.json";
    public static final String ILOVER_GIRL_03_01 = "ilover/ilover0301.json";
    public static final String ILOVER_GIRL_03_02 = "ilover/ilover0302.json";
    public static final String ILOVER_GIRL_03_03 = "ilover/ilover0303.json";
    public static final String ILOVER_GIRL_03_04 = "ilover/ilover0304.json";
    public static final String ILOVER_GIRL_03_05 = "ilover/ilover0305.json";
    public static final String ILOVER_GIRL_03_06 = "ilover/ilover0306.json";
    public static final String ILOVER_GIRL_03_07 = "ilover/ilover0307.json";
    public static final String ILOVER_GIRL_03_08 = "ilover/ilover0308.json";

    /**
     * Hit area names given to hitTest. The manager tests them in the order head, body, bosom and
     * acts only on the first one that matches for each model.
     */
    public static final String HIT_AREA_HEAD = "head";
    public static final String HIT_AREA_BODY = "body";
    public static final String HIT_AREA_BOSOM = "bosom";


    /**
     * Expression names that callers can pass to LAppLive2DManager.startExpression, which hands the
     * same name to every loaded model.
     */
    public static final String EXPRESSION_NORMAL = "normal";
    public static final String EXPRESSION_HAPPY = "happy";
    public static final String EXPRESSION_LOSE = "lose";
    public static final String EXPRESSION_CHAGRIN = "chagrin";
    public static final String EXPRESSION_SURPRISE = "surprise";
    public static final String EXPRESSION_ANGRY= "angry";
    public static final String EXPRESSION_SAD = "sad";
    public static final String EXPRESSION_SHY = "shy";


    /**
     * Motion group played at PRIORITY_NORMAL when a tap or a flick lands on the bosom hit area.
     */
    public static final String MOTION_GROUP_TOUCH_BOSOM = "touch_bosom";

    /**
     * These are group names only: the manager's head-flick and body-tap branches just log and
     * start no motion.
     */
    public static final String MOTION_GROUP_FLICK_HEAD = "flick_head";
    public static final String MOTION_GROUP_TAP_BODY = "tap_body";

    /**
     * Motion groups are started by name through the manager's startRandomMotion, startMotion or
     * soundEvent, and the method chosen decides whether the motion runs at PRIORITY_NORMAL or
     * PRIORITY_FORCE.
     */
    public static final String MOTION_GROUP_TALK = "talk";
    public static final String MOTION_GROUP_CHAT = "chat";
    public static final String MOTION_GROUP_SKILL = "skill";
    public static final String MOTION_GROUP_THANKS = "thanks";
    public static final String MOTION_GROUP_NEED_FOOD = "need_food";
    public static final String MOTION_GROUP_HUNGRY = "hungry";
    public static final String MOTION_GROUP_REJECT_FOOD = "reject_food";
    public static final String MOTION_GROUP_FULL = "full";
    public static final String MOTION_GROUP_HELLO = "hello";
    public static final String MOTION_GROUP_SHAKE = "shake";

    public static final String MOTION_GROUP_IDLE = "idle";

    //pinch
    public static final String MOTION_GROUP_PINCH_OUT = "pinch_out";
    public static final String MOTION_GROUP_PINCH_IN = "pinch_in";
}
