package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's hardware ids (IMEI and serial number), collected once off the main thread at the
 * network's start (LogThreadTask) and read by the requests from then on.
 */
public final class JsonUtil {
    private static volatile boolean running;
    private static volatile Pair<String, String> ids;

    private JsonUtil() {
    }

    /** Starts the collection on the common pool. */
    public static void init(Context context) {
        if (context != null) {
            ThreadPools.commonPool.submit(new LogThreadTask());
        }
    }

    static void setRunning(boolean isRunning) {
        running = isRunning;
    }

    /** Reads the ids once; getIdPair answers null while the read runs. */
    static void flushLogs() {
        if (ids == null) {
            ids = new Pair<String, String>(DeviceUtil.getImei(), DeviceUtil.getUdi());
        }
    }

    /** The IMEI and serial number, or null before they have been collected. */
    public static Pair<String, String> getIdPair() {
        return running ? null : ids;
    }

    /** Puts the collected ids into the report under key, unless there is none at all. */
    public static void process(JsonWrapper report, String key) {
        fill(true, report.getJson(), key);
    }

    /** Puts the collected ids under key; with skipEmpty, a key with no id at all is left out. */
    public static void fill(boolean skipEmpty, JSONObject target, String key) {
        Pair<String, String> pair = getIdPair();
        JSONObject value = new JSONObject();
        try {
            if (pair != null) {
                value.putOpt("imei", pair.first);
                value.putOpt("sn", pair.second);
            }
            if (!skipEmpty || value.length() > 0) {
                target.put(key, value);
            }
        } catch (JSONException e) {
            Logger2.log(e.getMessage(), e);
        }
    }
}
