/*
 * Writes messages to the Android log under a tag produced by decrypt_string.decrypt, which each
 * logging method decodes afresh on every call instead of keeping it in a field.
 */
package com.qq.e.comm.util;

import android.util.Log;

import com.common.decrypt_string;

public class GDTLogger {
    public static final boolean DEBUG_ENABLE = false;

    public static void d(String msg) {
    }

    public static void e(String msg) {
        Log.e(decrypt_string.decrypt(new int[]{33683, 244, 247, 231, 204, 242, 247, 204, 254, 252, 241}), msg);
    }

    /**
     * Uses the three-argument Log.e only when a throwable is present, so a null throwable logs
     * just the message text.
     */
    public static void e(String msg, Throwable throwable) {
        String decrypt = decrypt_string.decrypt(new int[]{5295, 200, 203, 219, 240, 206, 203, 240, 194, 192, 205});
        if (throwable == null) {
            Log.e(decrypt, msg);
        } else {
            Log.e(decrypt, msg, throwable);
        }
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
        Log.e(decrypt_string.decrypt(new int[]{13384, 47, 44, 60, 23, 41, 44, 23, 37, 39, 42}), msg);
    }

    /**
     * Picks Log.w with or without the throwable in the same way, so passing null does not print an
     * empty stack trace.
     */
    public static void w(String msg, Throwable throwable) {
        String decrypt = decrypt_string.decrypt(new int[]{30384, 215, 212, 196, 239, 209, 212, 239, 221, 223, 210});
        if (throwable == null) {
            Log.w(decrypt, msg);
        } else {
            Log.w(decrypt, msg, throwable);
        }
    }
}
