package com.bytedance.sdk.openadsdk.core;

/**
 * The app's current session: it begins at the first activity resume after the app was in the
 * background for longer than SESSION_GAP_MS, and refresh keeps it alive.
 */
public class SessionUtils {
    static final long SESSION_GAP_MS = 30_000L;
    private static volatile long sessionStart;
    private static volatile long lastActive;

    /** An activity resumed: continue the session, or begin a new one after a long gap. */
    public static synchronized void refresh() {
        long now = System.currentTimeMillis();
        if (sessionStart == 0 || now - lastActive > SESSION_GAP_MS) {
            sessionStart = now;
        }
        lastActive = now;
    }

    /** When the current session began, or 0 before any activity resumed. */
    public static long getSessionTime() {
        return sessionStart;
    }
}
