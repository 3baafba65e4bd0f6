package com.vivo.ic;

import android.util.Log;

/**
 * Log of the background-thread library; every tag gets the library's prefix.
 */
public final class VLog {

    private static final String PREFIX = "ic-";

    private VLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }
}
