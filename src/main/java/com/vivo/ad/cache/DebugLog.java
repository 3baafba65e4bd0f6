/*
 * Wraps android.util.Log behind the static switch debugEnabled, which defaults to false; while it
 * is off, both methods do nothing. The first argument is appended to a fixed tag prefix, and the
 * second is the log text.
 */
package com.vivo.ad.cache;

import android.util.Log;

import com.common.decrypt_string;

class DebugLog {
    static boolean debugEnabled;

    static void logInfo(String message, String detail) {
        if (debugEnabled) {
            Log.i(decrypt_string.decrypt(new int[] {15883, 88, 110, 104, 74, 123, 123, 88, 127, 100, 121, 110, 37}) + message, detail);
        }
    }

    static void logError(String message, String detail, Throwable error) {
        if (debugEnabled) {
            Log.e(decrypt_string.decrypt(new int[] {58919, 116, 66, 68, 102, 87, 87, 116, 83, 72, 85, 66, 9}) + message, detail, error);
        }
    }
}
