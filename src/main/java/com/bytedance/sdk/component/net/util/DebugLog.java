package com.bytedance.sdk.component.net.util;

import android.util.Log;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

/**
 * Logging gate: output requires enabled to be true and the call's level threshold to be at least
 * logLevel.
 */
public class DebugLog {
    private static boolean enabled;
    private static int logLevel;

    static {
        enabled = false;
        logLevel = 4;
    }

    /**
     * DEFAULT turns net logging on, OFF turns it off.
     */
    public enum Level {
        OFF,
        DEFAULT
    }

    public static void setLevel(Level level) {
        enabled = level == Level.DEFAULT;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(String message) {
        verbose(decrypt_string.decrypt(new int[]{0x3E05, 0x4B, 0x60, 0x71, 0x49, 0x6A, 0x62}), message);
    }

    public static void verbose(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            return;
        }
        // With logLevel at 4, verbose (threshold 2) is suppressed while info (threshold 4) still
        // prints.
        if (logLevel <= 2) {
            Log.v(Logger2.tag(tag), message);
        }
    }

    public static void info(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (message == null) {
            return;
        }
        if (logLevel <= 4) {
            Log.i(Logger2.tag(tag), message);
        }
    }
}
