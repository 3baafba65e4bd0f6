/*
 * Sends SDK log messages either to android.util.Log, gated by CrashSdkConfig.isDebug(), or to the
 * native layer. debug and warn use one fixed tag; info and error take the caller's tag. The
 * native* methods ignore the debug flag: when CrashStateManager.nativeEnabled is set they go to
 * JNIBridge.nativeLog, and otherwise to Log at the same level.
 */
package com.uc.crashsdk.net;

import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashSdkConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

public final class CrashLog {

    public static void debug(String message) {
        if (CrashSdkConfig.isDebug()) {
            Log.d(decrypt_string.decrypt(new int[]{61368,219,202,217,203,208,203,220,211}), message);
        }
    }

    public static void warn(String message) {
        if (CrashSdkConfig.isDebug()) {
            Log.w(decrypt_string.decrypt(new int[]{3744,195,210,193,211,200,211,196,203}), message);
        }
    }

    public static void info(String tag, String msg) {
        if (CrashSdkConfig.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (CrashSdkConfig.isDebug()) {
            if (t == null) { Log.e(tag, msg); } else { Log.e(tag, msg, t); }
        }
    }

    public static void nativeInfo(String tag, String msg) {
        if (CrashStateManager.nativeEnabled) {
            // 4, 5 and 6 are the android.util.Log priorities INFO, WARN and ERROR, matching the
            // fallback calls.
            JNIBridge.nativeLog(4, tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void nativeWarn(String tag, String msg) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(5, tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void nativeError(String tag, String message) {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeLog(6, tag, message);
        } else {
            Log.e(tag, message);
        }
    }
}
