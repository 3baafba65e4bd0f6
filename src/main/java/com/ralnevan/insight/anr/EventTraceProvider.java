package com.ralnevan.insight.anr;

import org.json.JSONArray;

/**
 * Gives reports the main thread's recent message history from the lag monitor in use.
 */
public final class EventTraceProvider {
    private static volatile LagMonitor defaultMonitor;
    private static volatile LagMonitor current;

    private EventTraceProvider() {
    }

    public static synchronized LagMonitor getDefault() {
        if (defaultMonitor == null) {
            defaultMonitor = new LagMonitor(100);
        }
        return defaultMonitor;
    }

    public static void setup(LagMonitor monitor) {
        current = monitor;
    }

    /**
     * The last max records, then the message running at uptime; empty without a monitor.
     */
    public static JSONArray getRecentEvents(int max, long uptime) {
        LagMonitor monitor = current;
        JSONArray result = new JSONArray();
        if (monitor == null) {
            return result;
        }
        JSONArray records = monitor.toJson();
        for (int i = Math.max(0, records.length() - max); i < records.length(); i++) {
            result.put(records.opt(i));
        }
        result.put(monitor.createRecord(uptime).toJson());
        return result;
    }
}
