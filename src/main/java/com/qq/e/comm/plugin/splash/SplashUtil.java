package com.qq.e.comm.plugin.splash;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State the splash loader keeps across requests: the positions whose ad turned out closable, which
 * the next request tells the server, the pick among cached ads, and the timeout set by an ad's
 * config.
 */
public final class SplashUtil {
    private static final Set<String> closablePositions =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** In units of 100 ms, like the timeout setting it stands in for; 5 until an ad sets it. */
    private static volatile int timeoutOverride = 5;

    private SplashUtil() {
    }

    public static void markClosable(String posId) {
        if (posId != null) {
            closablePositions.add(posId);
        }
    }

    /** What the request tells the server about the position; null when there is nothing to tell. */
    public static JSONObject getSplashInfo(String posId) {
        if (posId == null || !closablePositions.contains(posId)) {
            return null;
        }
        try {
            return new JSONObject().put("closable", 1);
        } catch (JSONException e) {
            return null;
        }
    }

    /** A stable, non-negative number for the position, so one position always picks the same ad. */
    public static int hashPosId(String posId) {
        return posId == null ? 0 : posId.hashCode() & Integer.MAX_VALUE;
    }

    public static int getTimeoutOverride() {
        return timeoutOverride;
    }

    public static void setTimeoutOverride(int value) {
        timeoutOverride = value;
    }
}
