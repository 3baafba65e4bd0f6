package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a repeated call of the same method that arrives within a second of the previous one.
 */
public final class DoubleCallInterceptor {

    private static final long INTERVAL = 1000L;

    private static final Map<String, Long> lastCalls = new HashMap<>();

    private DoubleCallInterceptor() {
    }

    /**
     * True when the same signature was let through less than a second ago. A call that is let
     * through starts a new window.
     */
    public static synchronized boolean intercept(String signature) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.get(signature);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastCalls.put(signature, now);
        return false;
    }
}
