package com.tencent.turingfd.sdk.ams.au;

import java.util.HashMap;

/** How long each probe (by its id) and each stage of building a request took, in ms. */
public class Timings {
    public final HashMap<Integer, Long> durations = new HashMap<>();
    public final HashMap<Integer, Long> stageDurations = new HashMap<>();

    public void record(int id, long duration) {
        durations.put(id, duration);
    }
}
