package com.qq.e.comm.plugin.edgeanalytics.cache;

import com.qq.e.comm.plugin.cache3.ReportEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The edge analytics storage: events and script tables in EdgeEventDatabase, trimmed to the
 * policy's retention when made, and the results scripts hand back, by key, for this process.
 */
public class AnalyticsReporter {
    private static final Map<String, JSONObject> RESULTS = new ConcurrentHashMap<String, JSONObject>();
    private final EdgeEventDatabase database;

    public AnalyticsReporter(AnalyticsPolicy policy) {
        this.database = EdgeEventDatabase.getInstance(policy.getContext());
        if (policy.getCacheDays() != null) {
            database.deleteOldRecords(policy.getCacheDays());
        }
    }

    public int putEvent(ReportEvent event) {
        return database.insertEvent(event);
    }

    /** Deletes the table's rows that match where (all rows for null); the count, or -1. */
    public int getEventCountByType(String table, String where) {
        return database.deleteRows(table, where);
    }

    /** Inserts the JSON array's objects as rows; the last row id, or -1. */
    public int saveEvents(String table, String rows) {
        try {
            return database.insertJsonRows(table, new JSONArray(rows));
        } catch (JSONException | NullPointerException e) {
            return -1;
        }
    }

    public JSONArray getEvents(String sql) {
        return database.query(sql);
    }

    /** Runs one statement; 0, or -1 on error. */
    public int getEventCount(String sql) {
        return database.execute(sql);
    }

    /** The result stored under key, or null. */
    public JSONObject getConfig(String key) {
        return key == null ? null : RESULTS.get(key);
    }

    /** Stores a script's result under key; "1" when stored, "0" for no key or no result. */
    public String processConfig(String key, String eventName, JSONObject result) {
        if (key == null || result == null) {
            return "0";
        }
        RESULTS.put(key, result);
        return "1";
    }
}
