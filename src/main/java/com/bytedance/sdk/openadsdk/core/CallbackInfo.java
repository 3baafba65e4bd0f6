package com.bytedance.sdk.openadsdk.core;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A trace of one request: the steps it went through, each with the time since the trace began (or
 * a duration the caller measured), for the report sent when the request ends.
 */
public class CallbackInfo {
    private final String tag;
    private final long startTime = SystemClock.elapsedRealtime();
    private final List<Object[]> events = new ArrayList<>();

    private CallbackInfo(String tag) {
        this.tag = tag;
    }

    public static CallbackInfo create(String tag) {
        return new CallbackInfo(tag);
    }

    /** A step, timed from the start of the trace. */
    public synchronized void addEvent(String name) {
        events.add(new Object[]{name, SystemClock.elapsedRealtime() - startTime});
    }

    /** A step that took the given time. */
    public synchronized void addTimedEvent(String name, long durationMs) {
        events.add(new Object[]{name, durationMs});
    }

    /** Time since the trace began, in milliseconds. */
    public long getDuration() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    /** The tag and the steps; at most limit steps, or all for a negative limit. */
    public synchronized JSONObject toJson(int limit) {
        JSONObject json = new JSONObject();
        JSONArray steps = new JSONArray();
        int n = limit < 0 ? events.size() : Math.min(limit, events.size());
        try {
            json.put("tag", tag);
            for (int i = 0; i < n; i++) {
                steps.put(new JSONObject().put("name", events.get(i)[0]).put("time", events.get(i)[1]));
            }
            json.put("events", steps);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
