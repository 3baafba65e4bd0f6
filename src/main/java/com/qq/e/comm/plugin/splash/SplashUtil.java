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
    /** The uin of the last request made for each position. */
    private static final ConcurrentHashMap<String, String> uins = new ConcurrentHashMap<String, String>();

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

    public static void putUin(String posId, String uin) {
        if (posId != null) {
            if (uin == null) {
                uins.remove(posId);
            } else {
                uins.put(posId, uin);
            }
        }
    }

    /** The uin the position's last request carried; null when it carried none. */
    public static String getUin(String posId) {
        return posId == null ? null : uins.get(posId);
    }

    /** The position's cached ads are gone, so what was learnt from them no longer holds. */
    public static void onPreloadCacheReset(String posId) {
        if (posId != null) {
            closablePositions.remove(posId);
        }
    }

    public static boolean isPreloadEnabled(String posId) {
        return SplashConfig.isPosEnabled(posId);
    }
}
