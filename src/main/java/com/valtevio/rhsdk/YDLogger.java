package com.valtevio.rhsdk;

import android.util.Log;

/**
 * The SDK's log. Errors are always written; the other levels only while DEBUG_MODES is on.
 */
public class YDLogger {
    private static final String TAG = "YDSDK";
    private static final YDLogger instance = new YDLogger();
    public static boolean DEBUG_MODES = false;

    public static YDLogger getInstance() {
        return instance;
    }

    public void d(String msg) {
        if (DEBUG_MODES) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public void i(String msg) {
        if (DEBUG_MODES) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /**
     * Traces the game's calls into the SDK.
     */
    public void t(String msg) {
        if (DEBUG_MODES) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
