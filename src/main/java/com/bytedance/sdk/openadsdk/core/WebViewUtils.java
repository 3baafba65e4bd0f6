package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * How much of a web view the user can see, and its teardown.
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

    /**
     * Closes the soft keyboard that a page's input may have opened, before its web view goes.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
