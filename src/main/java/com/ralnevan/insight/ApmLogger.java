package com.ralnevan.insight;

import android.util.Log;

/**
 * Records the SDK's own failures in the log, tagged with where they happened.
 */
public final class ApmLogger {
    private static final ApmLogger INSTANCE = new ApmLogger();

    private ApmLogger() {
    }

    public static ApmLogger getInstance() {
        return INSTANCE;
    }

    public void logError(String where, Throwable t) {
        Log.w("insight", String.valueOf(where), t);
    }
}
