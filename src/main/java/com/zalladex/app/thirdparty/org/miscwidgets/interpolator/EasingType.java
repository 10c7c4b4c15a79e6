package com.zalladex.app.thirdparty.org.miscwidgets.interpolator;

public class EasingType {
	/**
	 * OUT starts fast and slows towards the end.
	 */
	public enum Type {
		OUT
	}
}
