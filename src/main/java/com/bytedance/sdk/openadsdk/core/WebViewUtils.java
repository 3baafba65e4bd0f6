package com.bytedance.sdk.openadsdk.core;

import android.graphics.Rect;
import android.view.View;

/**
 * How much of a web view the user can see.
 */
public class WebViewUtils {

    /**
     * A view is invisible when it is not shown, when less than minPercent of its area is on
     * screen, or when the part on screen is narrower or lower than minSide pixels.
     */
    public static boolean isInvisible(View view, int minPercent, int minSide) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return true;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return true;
        }
        if (rect.width() < minSide || rect.height() < minSide) {
            return true;
        }
        long visible = (long) rect.width() * rect.height();
        long total = (long) view.getWidth() * view.getHeight();
        return visible * 100 < total * minPercent;
    }
}
