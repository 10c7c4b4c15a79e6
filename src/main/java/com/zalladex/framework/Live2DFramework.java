package com.zalladex.framework;

import com.zalladex.live.base.PlatformManager;

/**
 * Holds the platform manager through which models read their files.
 */
public class Live2DFramework {
	private static PlatformManager platformManager;

	public static void setPlatformManager(PlatformManager manager) {
		platformManager = manager;
	}

	public static PlatformManager getPlatformManager() {
		return platformManager;
	}
}
