package com.valtevio.rhsdk.plugin;

import com.valtevio.rhsdk.UMengSDK;
import com.valtevio.rhsdk.YDSDK;

/**
 * Starts the app's analytics, UMeng, on the SDK's activity.
 */
public class YDAnalytics {
	private static YDAnalytics instance;

	private YDAnalytics() {
	}

	public static YDAnalytics getInstance() {
		if (instance == null) {
			instance = new YDAnalytics();
		}
		return instance;
	}

	public void init() {
		UMengSDK.getInstance().initSDK(YDSDK.getInstance().getContext());
	}
}
