package com.vivo.adloadsdk;

import android.util.Log;

/**
 * Log output of the plugin loader, through android.util.Log.
 */
public class Logger2 {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
