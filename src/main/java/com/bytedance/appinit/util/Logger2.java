package com.bytedance.appinit.util;

import android.util.Log;

/**
 * Log output of the crash component under one tag.
 */
public final class Logger2 {
    private static final String TAG = "AppInit";

    private Logger2() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logWarning(Throwable t) {
        Log.w(TAG, t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "error", t);
    }
}
