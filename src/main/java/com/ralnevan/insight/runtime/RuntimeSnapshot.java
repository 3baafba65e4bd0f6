package com.ralnevan.insight.runtime;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Memory, threads and uptime of the process when a report is sent.
 */
public enum RuntimeSnapshot {
    INSTANCE;

    public JSONObject capture() {
        Runtime runtime = Runtime.getRuntime();
        JSONObject json = new JSONObject();
        try {
            json.put("heap_used", runtime.totalMemory() - runtime.freeMemory());
            json.put("heap_max", runtime.maxMemory());
            json.put("threads", Thread.activeCount());
            json.put("uptime", SystemClock.uptimeMillis());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
