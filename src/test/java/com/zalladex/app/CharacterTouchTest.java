/*
 * Drives the room screen's Live2D view with synthetic touches and accelerometer events and reads
 * the model's state back. Head taps change the expression, a bosom tap plays a motion, a drag sets
 * a normalized drag vector that release resets, and a tilt reaches the model only on the next
 * drawn frame. A model path naming a file the assets lack finishes the home activity and leaves
 * the model without a path. Each event is built with MotionEvent.obtain and recycled once the view
 * has taken it.
 */
package com.zalladex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalladex.app.activity.RoomActivity;
import com.zalladex.app.apputils.SecretaryUtil;
import com.zalladex.live.base.LAppLive2DManager;
import com.zalladex.live.base.LAppModel;
import com.zalladex.live.base.LAppView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Taps, drags and tilts reach the room's character; a missing model file ends the app. */
@RunWith(RobolectricTestRunner.class)
public class CharacterTouchTest {
	/**
	 * Asserts that the view reports every event as handled before the event is recycled.
	 */
	private static void touch(LAppView view, long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		assertTrue(view.onTouchEvent(event));
		event.recycle();
	}

	/** A tap at a pixel of the 480x800 surface. */
	private static void tap(LAppView view, float x, float y) {
		// Down and up share one downTime, so the view sees them as one gesture at a single point.
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, x, y);
		touch(view, down, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void headTapChangesExpressionBosomTapPlaysTouchMotion() throws Exception {
		RoomActivity room = RoomTest.openRoom(TestSupport.launch());
		LAppModel model = RoomTest.frame(room).getModel(0);
		assertEquals(SecretaryUtil.getCurrentModel(), model.getPath());
		SecretaryUtil.resetDailyTask();
		assertEquals(-1, SecretaryUtil.getPresentState("touch_task"));
		LAppView view = RoomTest.view(room);
		// Each of three head taps must change the expression; after the third, the touch task
		// moves from -1 (not done) to 0, and the motion is still idle.
		for (int i = 0; i < 3; i++) {
			String before = model.getExpression();
			tap(view, 240, 162);
			assertNotEquals(before, model.getExpression());
		}
		assertEquals(0, SecretaryUtil.getPresentState("touch_task"));
		assertEquals("idle", model.getMotion());

		String expression = model.getExpression();
		// Same x but a lower y hits the bosom area: it plays touch_bosom and keeps the expression
		// set by the head taps.
		tap(view, 240, 321);
		assertEquals("touch_bosom", model.getMotion());
		assertEquals(expression, model.getExpression());
	}

	@Test
	public void dragAndTiltReachModel() throws Exception {
		RoomActivity room = RoomTest.openRoom(TestSupport.launch());
		LAppModel model = RoomTest.frame(room).getModel(0);
		LAppView view = RoomTest.view(room);
		long down = SystemClock.uptimeMillis();
		touch(view, down, MotionEvent.ACTION_DOWN, 240, 400);
		touch(view, down, MotionEvent.ACTION_MOVE, 360, 200);
		// On the 480x800 surface the centre is (240,400); moving to (360,200) gives 120/240 = 0.5
		// in x and 200/400 = 0.5 in y, with y counted upward.
		assertArrayEquals(new float[] { 0.5f, 0.5f }, model.getDrag(), 1e-4f);
		touch(view, down, MotionEvent.ACTION_UP, 360, 200);
		assertArrayEquals(new float[] { 0, 0 }, model.getDrag(), 0);

		SensorManager sensors = (SensorManager) room.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, SensorManager.GRAVITY_EARTH, 0 }).build());
		// The sensor value is buffered: the model still reads zero until onDrawFrame runs, and
		// then gravity along y maps to 1.
		assertArrayEquals(new float[] { 0, 0, 0 }, model.getAccel(), 0);
		view.onDrawFrame(null);
		assertArrayEquals(new float[] { 0, 1, 0 }, model.getAccel(), 1e-4f);
	}

	@Test
	public void missingModelFileFinishesTheApp() throws Exception {
		Activity home = TestSupport.launch();
		// Points the first character's clothes at a model file the assets do not hold.
		SecretaryUtil.setClothes("ilover_00_clothes", "ilover/ilover0009.json");
		RoomActivity room = RoomTest.openRoom(home);
		assertEquals("ilover/ilover0009.json", SecretaryUtil.getCurrentModel());
		assertFalse(home.isFinishing());
		// By the time frame returns, the load has failed: home is finishing and model slot 0 keeps
		// a null path.
		LAppLive2DManager live2D = RoomTest.frame(room);
		assertTrue(home.isFinishing());
		assertNull(live2D.getModel(0).getPath());
	}
}
