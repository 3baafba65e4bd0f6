package com.vivo.mobilead.util;

/**
 * Log lines meant for the app developer (the open part of the SDK); they go through VADLog under
 * their own prefix.
 */
public final class VOpenLog {

    private static final String PREFIX = "open.";

    private VOpenLog() {
    }

    public static void d(String tag, String msg) {
        VADLog.d(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        VADLog.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        VADLog.e(PREFIX + tag, msg);
    }
}
