package com.zalladex.live.base;

import android.graphics.Color;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.zalladex.framework.Live2DFramework;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.live2d.Live2D;

/**
 * One character, read from its model file: a placeholder colour, the expression names (the first
 * is shown after loading), the motion groups (each motion a duration in ms) and the hit areas
 * ({left, top, right, bottom} in logical coordinates).
 */
public class LAppModel {
	private static class ModelFile {
		String color;
		List<String> expressions = new ArrayList<String>();
		Map<String, long[]> motions = new HashMap<String, long[]>();
		Map<String, float[]> hitAreas = new HashMap<String, float[]>();
	}

	private final Random random = new Random();
	// Empty until load succeeds: a model whose load failed lists nothing and draws nothing.
	private ModelFile file = new ModelFile();
	private String path;
	private int color;
	private String expression;
	private String motion;
	private int motionPriority = LAppDefine.PRIORITY_NONE;
	private long motionEnd;
	// Parameters the renderer would turn the model by.
	private final float[] accel = new float[3];
	private final float[] drag = new float[2];

	/**
	 * Throws when the file is missing or unreadable. The gl would take the textures; the
	 * placeholder models have none.
	 */
	public void load(GL10 gl, String path) throws IOException {
		byte[] bytes = Live2DFramework.getPlatformManager().loadBytes(path);
		file = new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), ModelFile.class);
		color = Color.parseColor(file.color);
		expression = file.expressions.get(0);
		this.path = path;
	}

	/** The model comes in idling. */
	public void feedIn() {
		startRandomMotion(LAppDefine.MOTION_GROUP_IDLE, LAppDefine.PRIORITY_IDLE);
	}

	/** Stops the motion; the placeholder holds no GL resources. */
	public void release() {
		motion = null;
		motionPriority = LAppDefine.PRIORITY_NONE;
	}

	public boolean hitTest(String area, float x, float y) {
		float[] r = file.hitAreas.get(area);
		return r != null && x >= r[0] && y <= r[1] && x <= r[2] && y >= r[3];
	}

	/** Names the model does not list are ignored. */
	public void setExpression(String name) {
		if (file.expressions.contains(name))
			expression = name;
	}

	/** Shows another of the model's expressions, chosen at random, and returns its name. */
	public String setRandomExpression() {
		List<String> others = new ArrayList<String>(file.expressions);
		others.remove(expression);
		expression = others.get(random.nextInt(others.size()));
		return expression;
	}

	public void startRandomMotion(String group, int priority) {
		long[] motions = file.motions.get(group);
		if (motions != null)
			startMotion(group, random.nextInt(motions.length), priority);
	}

	/**
	 * Starts the motion unless a motion of a higher priority is still playing. A group the model
	 * does not list starts nothing.
	 */
	public void startMotion(String group, int no, int priority) {
		long[] motions = file.motions.get(group);
		updateMotion();
		if (motions == null || no >= motions.length || priority < motionPriority)
			return;
		motion = group;
		motionPriority = priority;
		motionEnd = SystemClock.uptimeMillis() + motions[no];
	}

	public void setAccel(float x, float y, float z) {
		accel[0] = x;
		accel[1] = y;
		accel[2] = z;
	}

	public void setDrag(float x, float y) {
		drag[0] = x;
		drag[1] = y;
	}

	/** Ends a finished motion, idles when nothing plays, and draws. */
	public void draw(GL10 gl) {
		updateMotion();
		if (motion == null)
			feedIn();
		Live2D.draw(gl, color);
	}

	private void updateMotion() {
		if (motion != null && SystemClock.uptimeMillis() >= motionEnd) {
			motion = null;
			motionPriority = LAppDefine.PRIORITY_NONE;
		}
	}

	public String getPath() {
		return path;
	}

	public String getExpression() {
		return expression;
	}

	/** The group of the motion playing, or null. */
	public String getMotion() {
		return motion;
	}

	public float[] getAccel() {
		return accel;
	}

	public float[] getDrag() {
		return drag;
	}
}
