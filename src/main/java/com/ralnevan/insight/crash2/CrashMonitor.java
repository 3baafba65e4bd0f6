package com.ralnevan.insight.crash2;

import com.ralnevan.insight.CrashType;

import org.json.JSONObject;

/**
 * Hands every report that was sent to the crash listeners, and reads the time window of a native
 * crash.
 */
final class CrashMonitor {
    static final long BEFORE_MS = 60_000L;
    static final long AFTER_MS = 5_000L;

    private CrashMonitor() {
    }

    static void onCrashHandled(CrashType type, JSONObject report) {
        EventDispatcher.dispatch(type, report);
    }

    /**
     * A native crash report; its thread info is taken from a minute before to five seconds after
     * the crash.
     */
    static final class NpthThreadJson {
        private final long crashTime;

        NpthThreadJson(JSONObject report, CrashType type) {
            crashTime = report.optLong("crash_time", -1);
        }

        long getCrashTime() {
            return crashTime;
        }

        long getRangeStart() {
            return crashTime - BEFORE_MS;
        }

        long getRangeEnd() {
            return crashTime + AFTER_MS;
        }
    }
}
