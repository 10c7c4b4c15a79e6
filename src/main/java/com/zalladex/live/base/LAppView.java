package com.zalladex.live.base;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalladex.framework.L2DViewMatrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view of the models. It hands the manager its frames and surface size, its touches (a tap,
 * a drag, a flick) and the device's tilt.
 */
public class LAppView extends GLSurfaceView implements GLSurfaceView.Renderer {
	// A drag released within this many ms of its start is a flick.
	private static final long FLICK_TIME = 300;

	private final L2DViewMatrix viewMatrix = new L2DViewMatrix();
	private final int touchSlop;
	private LAppLive2DManager delegate;
	private SensorManager sensorManager;
	private float downX, downY;
	private boolean dragging;
	// The latest tilt in g, handed to the models on the next frame.
	private final float[] accel = new float[3];

	private final SensorEventListener accelListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			for (int i = 0; i < 3; i++)
				accel[i] = event.values[i] / SensorManager.GRAVITY_EARTH;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public LAppView(Activity act) {
		super(act);
		touchSlop = ViewConfiguration.get(act).getScaledTouchSlop();
		setRenderer(this);
	}

	public void setLive2DManager(LAppLive2DManager manager) {
		delegate = manager;
	}

	public void startAccel(Activity act) {
		sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);
		listenAccel();
	}

	private void listenAccel() {
		sensorManager.registerListener(accelListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	/** Called by the manager at the start of each frame. */
	public void update() {
		delegate.setAccel(accel[0], accel[1], accel[2]);
	}

	@Override
	public void onResume() {
		super.onResume();
		listenAccel();
	}

	@Override
	public void onPause() {
		sensorManager.unregisterListener(accelListener);
		super.onPause();
	}

	/**
	 * The device shows VIEW_LOGICAL_LEFT..RIGHT across and the same units up and down, zoomed by
	 * the view scale.
	 */
	public void setupView(int width, int height) {
		float ratio = (float) height / width;
		viewMatrix.setDeviceSize(width, height);
		viewMatrix.setScreenRect(LAppDefine.VIEW_LOGICAL_LEFT, LAppDefine.VIEW_LOGICAL_RIGHT,
				-ratio, ratio);
		viewMatrix.setScaleRange(LAppDefine.VIEW_MIN_SCALE, LAppDefine.VIEW_MAX_SCALE);
		viewMatrix.setScale(LAppDefine.VIEW_MAX_SCALE);
	}

	public L2DViewMatrix getViewMatrix() {
		return viewMatrix;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		delegate.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		delegate.update(gl);
		if (delegate.isBackImageNeedToChange()) {
			final int backImageId = delegate.getBackImageId();
			delegate.backImageChangeFinished();
			post(new Runnable() {
				@Override
				public void run() {
					((View) getParent()).setBackgroundResource(backImageId);
				}
			});
		}
		for (int i = 0; i < delegate.getModelNum(); i++)
			delegate.getModel(i).draw(gl);
	}

	/**
	 * A touch that stays within the touch slop is a tap at its end; one that moves further is a
	 * drag, and a drag released quickly is also a flick from where it began.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = dragging || Math.hypot(x - downX, y - downY) > touchSlop;
			if (dragging)
				delegate.setDrag(viewMatrix.normalizeX(x), viewMatrix.normalizeY(y));
			break;
		case MotionEvent.ACTION_UP:
			dragging = dragging || Math.hypot(x - downX, y - downY) > touchSlop;
			if (!dragging)
				delegate.tapEvent(viewMatrix.invertTransformX(x), viewMatrix.invertTransformY(y));
			else if (event.getEventTime() - event.getDownTime() < FLICK_TIME)
				delegate.flickEvent(viewMatrix.invertTransformX(downX), viewMatrix.invertTransformY(downY));
			delegate.setDrag(0, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			delegate.setDrag(0, 0);
			break;
		}
		return true;
	}
}
