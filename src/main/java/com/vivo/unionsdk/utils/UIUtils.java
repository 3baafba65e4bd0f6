package com.vivo.unionsdk.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps.
 */
public final class UIUtils {

    /** Calls closer together than this count as one tap. */
    private static final long FAST_CLICK_INTERVAL = 1000L;

    private static long lastClickTime = 0L;

    private UIUtils() {
    }

    /**
     * True when the previous call was less than a second ago; the time of this call is kept only
     * when it is let through.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0L && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
