package com.efs.sdk.base.core.util;

import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.controller.ControllerCenter;

/**
 * The reporter's log: debug, info and warning lines only in debug mode, errors always.
 */
public final class Log {
    private Log() {
    }

    private static boolean debug() {
        GlobalEnvStruct env = ControllerCenter.getGlobalEnvStruct();
        return env != null && env.isDebug();
    }

    public static void d(String tag, String msg) {
        if (debug()) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (debug()) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (debug()) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (debug()) {
            android.util.Log.w(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, String.valueOf(msg), t);
    }
}
