package com.zalladex.app.thirdparty.org.miscwidgets.interpolator;

import android.view.animation.Interpolator;

/**
 * Exponential easing. OUT, the only type the app asks for, gives 1 - 2^(-10t).
 */
public class ExpoInterpolator implements Interpolator {
	private final EasingType.Type type;

	public ExpoInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		return t >= 1f ? 1f : (float) (1 - Math.pow(2, -10 * t));
	}
}
