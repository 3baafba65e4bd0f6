/*
 * Works out the usable screen size in dp for a given orientation and turns it into symmetric
 * margins that fit content of a given aspect ratio. computeMargins relies on computeBounds, which
 * starts from the real screen size and may take off the status bar height.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.layout;

import android.content.Context;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

public final class LayoutBounds {

	/**
	 * Index 0 gets the longer side in landscape and the shorter side otherwise. Example, portrait,
	 * 1080x2340 px at density 3: 360 and 780 dp, then less 24 dp of status bar, giving [360, 756].
	 */
	public static float[] computeBounds(Context context, float aspectRatio, int orientation) {
		float[] result = new float[2];

		float height = DisplayUtils.pxToDp(context, DisplayUtils.getRealScreenHeight(context));
		float width = DisplayUtils.pxToDp(context, DisplayUtils.getRealScreenWidth(context));

		float h, w;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			h = Math.max(height, width);
			w = Math.min(height, width);
		} else {
			h = Math.min(height, width);
			w = Math.max(height, width);
		}

		int statusBarHeight = DisplayUtils.pxToDp(context, DisplayUtils.getStatusBarHeight(context));

		// The status bar is taken off when the notch check applies or the aspect ratio is anything
		// other than 100. In landscape it comes off index 0, and for one specific device model it
		// is taken off twice.
		if (DisplayUtils.needsNotchCheck() || Float.compare(aspectRatio,100.0f) != 0){
			if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
				w -= statusBarHeight;
			} else {
				h -= decrypt_string.decrypt(new int[]{28866, 145, 143, 239, 131, 240, 242, 245, 132}).equals(DeviceInfo.getDeviceModel()) ? statusBarHeight * 2 : statusBarHeight;
			}
		}

		result[0] = h;
		result[1] = w;

		return result;
	}

	/**
	 * Result is [x, y, x, y]. Example in portrait with bounds [360, 756], cornerRadius 0.05 and
	 * ratio 0.5625: x = 18, (360 - 36) / 0.5625 = 576, y = (756 - 576) / 2 = 90.
	 */
	public static int[] computeMargins(Context context, float aspectRatio, float cornerRadius, int orientation) {
		float[] bounds = computeBounds(context, aspectRatio, orientation);

		float height = bounds[0];
		float width = bounds[1];

		int x = (int) (Math.min(height, width) * cornerRadius);
		int y;

		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// Clamped at 0, so content that does not fit gives a zero margin rather than a
			// negative one.
			y = (int) Math.max((width - (height - x - x) / aspectRatio) / 2f, 0);
		} else {
			y = x;
			// In landscape the roles swap: y is the corner value, and x centres the content along
			// index 0 by multiplying by the ratio.
			x = (int) Math.max((height - (width - y - y) * aspectRatio) / 2f, 0);
		}

		int[] result = new int[4];
		result[0] = x;
		result[1] = y;
		result[2] = x;
		result[3] = y;

		return result;
	}

}
