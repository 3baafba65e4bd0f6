package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The ad SDK's log. Messages go to Logcat under one common prefix; debug and info lines only while
 * debugging is switched on, warnings and errors always.
 */
public final class VADLog {

    private static final String PREFIX = "VivoAd.";
    private static volatile boolean debug = false;

    private VADLog() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (debug) Log.d(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    /** Logs a caught throwable with its stack trace. */
    public static void print(Throwable t) {
        if (t != null) Log.w(PREFIX + "error", Log.getStackTraceString(t));
    }

    public static void print(String tag, Throwable t) {
        if (t != null) Log.w(PREFIX + tag, Log.getStackTraceString(t));
    }
}
