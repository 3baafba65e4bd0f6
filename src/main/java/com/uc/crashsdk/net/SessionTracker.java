package com.uc.crashsdk.net;

import java.util.UUID;

/**
 * The user session the crash logs belong to. A return after a long time in the background starts
 * a new session.
 */
public final class SessionTracker {
    private static volatile String sessionId = UUID.randomUUID().toString();
    private static volatile long sessionStart = System.currentTimeMillis();

    private SessionTracker() {
    }

    public static void onResume() {
        sessionId = UUID.randomUUID().toString();
        sessionStart = System.currentTimeMillis();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static long getSessionStart() {
        return sessionStart;
    }
}
