package com.zalladex.framework;

/**
 * Maps device pixels (origin top left, y down) to logical coordinates (y up): the screen rect is
 * the logical area the whole device shows at scale 1, and the scale, kept within its range, zooms
 * about the logical origin.
 */
public class L2DViewMatrix {
	private float width, height;
	private float left, right, bottom, top;
	private float minScale, maxScale;
	private float scale = 1;

	public void setDeviceSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setScreenRect(float left, float right, float bottom, float top) {
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;
	}

	public void setScaleRange(float minScale, float maxScale) {
		this.minScale = minScale;
		this.maxScale = maxScale;
	}

	public void setScale(float scale) {
		this.scale = Math.max(minScale, Math.min(maxScale, scale));
	}

	/** Device x to -1 (left edge) .. 1 (right edge). */
	public float normalizeX(float deviceX) {
		return 2 * deviceX / width - 1;
	}

	/** Device y to -1 (bottom edge) .. 1 (top edge). */
	public float normalizeY(float deviceY) {
		return 1 - 2 * deviceY / height;
	}

	public float invertTransformX(float deviceX) {
		return (left + (right - left) * deviceX / width) / scale;
	}

	public float invertTransformY(float deviceY) {
		return (top - (top - bottom) * deviceY / height) / scale;
	}
}
