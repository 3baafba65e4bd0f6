package com.tencent.turingfd.sdk.ams.au;

import java.util.Map;

public class Banana {
    /** Puts the probe's value under key and records the time since start under the probe's id. */
    public static void putTimed(Map<String, String> map, String key, String value, long start, Timings timings, int id) {
        map.put(key, value);
        timings.record(id, System.currentTimeMillis() - start);
    }
}
