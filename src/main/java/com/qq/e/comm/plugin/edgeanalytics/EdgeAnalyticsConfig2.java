/*
 * Reads per-ad-type and default settings from the JSON cached by EdgeAnalytics and turns them into
 * plain ints and booleans, while the other methods pass straight through to EdgeCache. Each getter
 * builds a cache key with an EdgeAnalyticsFactory method and looks it up with getCachedByKey. It
 * falls back to 0, or a caller default, when nothing is cached or the key is missing, since optInt
 * returns the fallback in both cases. isStillValid and isInTimeWindow build on these getters to
 * gate by age and by time of day.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.TimeUtil;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeAnalyticsConfig2 extends EdgeCache {
    /**
     * Uses the same cache key as isInTimeWindow, so the expiry and the time window come from one
     * cached object; 0 means no expiry value, which isStillValid treats as invalid.
     */
    public static int getExpireMinutes(AdType adType) {
        JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadForAdType((adType)));
        if (config == null) {
            return 0;
        }
        return config.optInt(decrypt_string.decrypt(new int[]{18499, 37, 57, 55, 42, 46, 38}), 0);
    }

    /**
     * Unlike the other getters, the key also depends on posId and the request's extension JSON, so
     * two positions of one ad type can hold different counts.
     */
    public static int getCountForPosition(AdType adType, String posId , AdRequestParams adParams) {
        final JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadWithContext(adType, posId, new JsonWrapper(adParams.getExtJson())));
        if (config == null) {
            return 0;
        }
        return config.optInt(decrypt_string.decrypt(new int[]{58868, 149, 145, 128}),0);
    }

    /**
     * WIFI reads one key and every other type reads the other. defValue covers both a missing
     * config and a missing key.
     */
    public static int getIntByType(ConfigType type, int defValue) {
        final JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadDefault());
        if (config == null) {
            return defValue;
        }
        return config.optInt(ConfigType.WIFI.equals(type) ? decrypt_string.decrypt(new int[]{17042, 229, 244}) : decrypt_string.decrypt(new int[]{44027, 150, 153}), defValue);
    }

    public static Object getValue(String name, String stringType) {
        return EdgeCache.getValue(name, stringType);
    }

    public static String withSuffix(String name) {
        return EdgeCache.withSuffix(name);
    }

    /**
     * A null object yields null, as does a missing or non-array field, because optJSONArray
     * returns null in both cases.
     */
    public static JSONArray getJsonArray(JSONObject appDirectory) {
        return appDirectory == null ? null : appDirectory.optJSONArray(decrypt_string.decrypt(new int[]{38111, 190, 179, 182, 172, 171}));
    }

    public static JSONObject buildReport(String posId, AdType adType) {
        return EdgeCache.buildReport(posId, adType);
    }

    /**
     * A non-positive expiry always fails, so a missing config never counts as fresh. Example: 30
     * minutes gives 30*1000*60 = 1,800,000 ms, so a timestamp 1,500,000 ms old passes and one
     * 1,900,000 ms old does not.
     */
    public static boolean isStillValid(long timestamp, AdType adType) {
        int expireMinutes = getExpireMinutes(adType);
        if (expireMinutes <= 0) {
            return false;
        }
        return System.currentTimeMillis() - timestamp <= expireMinutes * 1000 * 60L;
    }

    public static boolean isValidFor(AdInfo info) {
        return isStillValid(info.getErrorCode(), info.getLoader());
    }

    /**
     * Reads the report-scoped config, the same object getFailureCount uses, not the one behind
     * getExpireMinutes.
     */
    public static int getFrequency(AdType adType) {
        JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadReportForAdType(adType));
        if (config == null) {
            return 0;
        }
        return config.optInt(decrypt_string.decrypt(new int[]{27788, 239, 255}), 0);
    }

    public static Map<String, Integer> getTtls() {
        return EdgeCache.getTtls();
    }

    public static void register(String disableAdapters, String version) {
        EdgeCache.register(disableAdapters, version);
    }

    public static int getFailureCount(AdType adType) {
        JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadReportForAdType(adType));
        if (config == null) {
            return 0;
        }
        return config.optInt(decrypt_string.decrypt(new int[]{45011, 167, 188}), 0);
    }

    public static void clear() {
        EdgeCache.clear();
    }

    /**
     * Unlike the other getters, a missing config allows rather than blocks. Negative bounds block,
     * and equal bounds mean the whole day, including both bounds missing and read as 0.
     */
    public static boolean isInTimeWindow(AdType adType) {
        JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadForAdType(adType));
        if (config == null) {
            return true;
        }
        int start = config.optInt(decrypt_string.decrypt(new int[]{9652, 199, 192}), 0);
        int end = config.optInt(decrypt_string.decrypt(new int[]{62124, 201, 200}), 0);
        if (start < 0 || end < 0) {
            return false;
        }
        if (start == end) {
            return true;
        }
        int now = TimeUtil.currentMinuteOfDay();
        // A plain range is half-open: with start 480 and end 1200, 480 passes and 1200 does not. A
        // wrapping range such as start 1320 and end 360 accepts 1400 and 100 but rejects 720.
        if (start < end) {
            return now >= start && now < end;
        }
        // start > end: the range wraps around
        return now >= start || now < end;
    }
}
