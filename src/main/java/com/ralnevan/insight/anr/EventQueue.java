package com.ralnevan.insight.anr;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.Map;

/**
 * The app's recent events (lifecycle steps), newest last, at most 50; reports attach them with a
 * snapshot of the moment.
 */
public final class EventQueue {
    static final int MAX_EVENTS = 50;
    private static final EventQueue INSTANCE = new EventQueue();
    private final LinkedList<JSONObject> events = new LinkedList<>();

    private EventQueue() {
    }

    public static EventQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String event) {
        JSONObject item = new JSONObject();
        try {
            item.put("event", event);
            item.put("time", System.currentTimeMillis());
            item.put("uptime", SystemClock.uptimeMillis());
        } catch (JSONException ignored) {
        }
        events.add(item);
        if (events.size() > MAX_EVENTS) {
            events.removeFirst();
        }
    }

    public synchronized JSONArray getEvents() {
        return new JSONArray(events);
    }

    /**
     * Name and state of every live thread.
     */
    public JSONArray getThreadInfo() {
        JSONArray threads = new JSONArray();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            JSONObject item = new JSONObject();
            try {
                item.put("name", entry.getKey().getName());
                item.put("state", entry.getKey().getState().name());
                item.put("priority", entry.getKey().getPriority());
            } catch (JSONException ignored) {
            }
            threads.put(item);
        }
        return threads;
    }

    /**
     * The queue as seen at the given uptime: how many events, the last one and how long ago it was.
     */
    public synchronized Snapshot snapshot(long uptime) {
        JSONObject last = events.isEmpty() ? null : events.getLast();
        return new Snapshot(uptime, events.size(), last);
    }

    public static final class Snapshot {
        private final long uptime;
        private final int count;
        private final JSONObject last;

        Snapshot(long uptime, int count, JSONObject last) {
            this.uptime = uptime;
            this.count = count;
            this.last = last;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("uptime", uptime);
                json.put("event_count", count);
                if (last != null) {
                    json.put("last_event", last.optString("event"));
                    json.put("since_last_event", uptime - last.optLong("uptime"));
                }
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
