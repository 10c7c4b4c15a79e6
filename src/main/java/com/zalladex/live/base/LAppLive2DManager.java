/*
 * Owns the Live2D models and the LAppView, and turns view, sensor and touch input into model
 * actions. The constructor initialises the Live2D runtime and registers a PlatformManager.
 * createView must run before update, onResume, onPause, onSurfaceChanged or getViewMatrix, because
 * each of those dereferences view. Loading is deferred: changeModel only sets a flag, and the next
 * update call, which receives the GL10 handle, swaps in a fresh model chosen by SecretaryUtil.
 * Background changes use a second flag, which another part polls with isBackImageNeedToChange and
 * clears with backImageChangeFinished.
 */
package com.zalladex.live.base;

import android.app.Activity;
import android.util.Log;

import com.zalladex.app.activity.MainActivity;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.framework.L2DViewMatrix;
import com.zalladex.framework.Live2DFramework;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import jp.live2d.Live2D;

public class LAppLive2DManager
{
    public static final String TAG = "LAppLive2DManager";

    /**
     * Set by changeModel and consumed by update, so a reload requested from any caller happens
     * inside update, where a GL10 is available.
     */
    private boolean reloadFlg;
    /**
     * Raised by changeBackground, which each model reload also calls, and lowered only by
     * backImageChangeFinished.
     */
    private boolean reloadBgFlg;
    private int bgCount = SecretaryUtil.getCurrentBg();
    private int modelCount = 0;

	private LAppView view;

    private ArrayList<LAppModel> models;

    /**
     * Releases every model before clearing the list, so no released model stays reachable through
     * getModel.
     */
    public void releaseModel() {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).release();
        }
        models.clear();
    }

	/**
	 * コンストラクタ
	 */
	public LAppLive2DManager()
	{
		// Runs once per manager, before any LAppModel is created in update.
		Live2D.init() ;

		Live2DFramework.setPlatformManager(new PlatformManager()) ;

        models = new ArrayList<LAppModel>();
    }

	/**
	 * ビューを更新し、要求があればモデルを読み込み直す。
	 */
	public void update(GL10 gl)
	{
		// The view updates on every call, whether or not a reload is pending.
		view.update() ;
        if (reloadFlg) {
            // The flag is cleared before the try, so a load that throws is not retried on every
            // following call; the failure path ends the app through MainActivity.exit instead.
            reloadFlg = false;

            try {
                // A model reload also marks the background for refresh. The old model is released
                // before the new one is added, so index 0 holds the freshly loaded model.
                changeBackground();
                releaseModel();
                models.add(new LAppModel());
                models.get(0).load(gl, SecretaryUtil.getCurrentModel());
                models.get(0).feedIn();
            } catch (Exception e) {
                Log.e(TAG, "Failed to load.", e);
                MainActivity.exit();
            }
        }
    }

    public LAppModel getModel(int no) {
            // Returns null for an index at or past the end; for example, getModel(0) returns null
            // before the first reload completes.
            return no >= models.size() ? null : models.get(no);
    }

    public int getModelNum() {
        return models.size();
    }

    public void changeBackground() {
        reloadBgFlg = true;
    }

	/**
	 * 次回の更新時にモデルを読み込み直すよう要求する。
	 */
	public void changeModel()
	{
        reloadFlg = true;
	}

    /**
     * Reads the current background from SecretaryUtil on each call rather than caching it.
     */
    public int getBackImageId() {
        return SecretaryUtil.getCurrentBg();
    }

    public boolean isBackImageNeedToChange() {
        return reloadBgFlg;
    }

    public void backImageChangeFinished() {
        reloadBgFlg = false;
    }


	public LAppView createView(Activity act)
	{
		view = new LAppView(act) ;
		view.setLive2DManager(this);
        view.startAccel(act);
        return view ;
    }

	/**
	 * 画面表示の有効化・無効化の処理。
	 */
	public void onResume() {
		if (LAppDefine.DEBUG_LOG)
			Log.d(TAG, "onResume") ;
		view.onResume();
	}

	public void onPause() {
		if (LAppDefine.DEBUG_LOG)
			Log.d(TAG, "onPause") ;
		view.onPause();
	}

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "onSurfaceChanged " + width + " " + height);

        view.setupView(width, height);
        // On the first surface, with no model yet, this requests a load that the next update
        // performs; later size changes keep the existing model.
        if (getModelNum() == 0)
            changeModel();
    }

    /**
     * 画面をタッチした時の処理。
     * ・モデルの顔をタッチしたら表情をランダムに変える。
     * ・モデルの胸をタッチしたらモーションを再生する。
     *
     * @param pointX X座標
     * @param pointY Y座標
     */
    public boolean tapEvent(float pointX, float pointY) {

        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "tapEvent view x:" + pointX + " y:" + pointY);

        // The touch task is marked finished before hit testing, so a tap counts even when it
        // misses every area.
        SecretaryUtil.taskFinish("touch_task");

        for (int i = 0; i < models.size(); i++) {
            // Areas are checked head, then body, then bosom in an else-if chain, so a point inside
            // both head and bosom only changes the expression. A body hit only logs.
            if (models.get(i).hitTest(LAppDefine.HIT_AREA_HEAD, pointX, pointY)) {
                if (LAppDefine.DEBUG_LOG)
                    Log.d(TAG, "Tap face.");
                models.get(i).setRandomExpression();
            } else if (models.get(i).hitTest(LAppDefine.HIT_AREA_BODY, pointX, pointY)) {
                if (LAppDefine.DEBUG_LOG)
                    Log.d(TAG, "Tap body.");
            } else if (models.get(i).hitTest(LAppDefine.HIT_AREA_BOSOM, pointX, pointY)) {
                models.get(i).startRandomMotion(LAppDefine.MOTION_GROUP_TOUCH_BOSOM, LAppDefine.PRIORITY_NORMAL);
            }
        }
        // Always reports the tap as handled, whether or not anything was hit.
        return true ;
    }

    public void flickEvent(float pointX, float pointY) {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "flick x:" + pointX + " y:" + pointY);

        SecretaryUtil.taskFinish("touch_task");

        for (int i = 0; i < models.size(); i++) {
            // A head flick only logs; only a bosom flick starts the touch motion.
            if (models.get(i).hitTest(LAppDefine.HIT_AREA_HEAD, pointX, pointY)) {
                if (LAppDefine.DEBUG_LOG)
                    Log.d(TAG, "Flick head.");
            } else if (models.get(i).hitTest(LAppDefine.HIT_AREA_BOSOM, pointX, pointY)) {
                models.get(i).startRandomMotion(LAppDefine.MOTION_GROUP_TOUCH_BOSOM, LAppDefine.PRIORITY_NORMAL);
            }
        }
    }

    public void doAction() {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "Max scale event.");

        for (int i = 0; i < models.size(); i++) {
        }
    }

    public void startRandomMotion(String motionGroup) {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "sound");

        for (int i = 0; i < models.size(); i++) {
            models.get(i).startRandomMotion(motionGroup, LAppDefine.PRIORITY_NORMAL);
        }
    }

    public void startExpression(String expressionName) {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "sound");

        for (int i = 0; i < models.size(); i++) {
            models.get(i).setExpression(expressionName);
        }
    }
    public void startMotion(String motionGroup, int motionNo) {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "sound");

        for (int i = 0; i < models.size(); i++) {
            models.get(i).startMotion(motionGroup, motionNo, LAppDefine.PRIORITY_NORMAL);
        }
    }
    public void soundEvent(String motionGroup) {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "sound");

        for (int i = 0; i < models.size(); i++) {
            // Sound-driven motions use PRIORITY_FORCE (3), above the PRIORITY_NORMAL (2) used by
            // the other motion methods here.
            models.get(i).startRandomMotion(motionGroup, LAppDefine.PRIORITY_FORCE);
        }
    }

    public String humourEvent() {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "humourEvent");

        // Returns what the last model's setRandomExpression returned, or null when no model is
        // loaded.
        String oldName = null;
        for (int i = 0; i < models.size(); i++) {
            oldName = models.get(i).setRandomExpression();
        }
        return oldName;
    }


    public void maxScaleEvent() {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "Max scale event.");
        doAction();
    }

    public void minScaleEvent() {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "Min scale event.");
        doAction();
    }

    public void shakeEvent() {
        if (LAppDefine.DEBUG_LOG)
            Log.d(TAG, "Shake event.");
        doAction();
    }

    /**
     * Accelerometer and drag values are passed unchanged to every model.
     */
    public void setAccel(float x, float y, float z) {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setAccel(x, y, z);
        }
    }

    public void setDrag(float x, float y) {
        for (int i = 0; i < models.size(); i++) {
            models.get(i).setDrag(x, y);
        }
    }

    public L2DViewMatrix getViewMatrix() {
        return view.getViewMatrix();
    }
}
