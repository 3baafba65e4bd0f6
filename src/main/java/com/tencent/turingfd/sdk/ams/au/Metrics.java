package com.tencent.turingfd.sdk.ams.au;

import java.util.HashMap;
import java.util.Map;

/** Durations in ms of Ginkgo's probes by metric id; fetchDew clears them before each request. */
public class Metrics {
    public static final Map<Integer, Long> values = new HashMap<>();

    public static void record(int id, long duration) {
        synchronized (values) {
            values.put(id, duration);
        }
    }
}
