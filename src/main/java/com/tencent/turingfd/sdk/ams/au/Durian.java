package com.tencent.turingfd.sdk.ams.au;

import java.util.Map;

public class Durian {
    /** Puts the value under key and records the time since start under the metric id. */
    public static void putTimed(Map<String, String> map, String key, String value, long start, int metricId) {
        map.put(key, value);
        Metrics.record(metricId, System.currentTimeMillis() - start);
    }
}
