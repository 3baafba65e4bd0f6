package com.ralnevan.insight.runtime;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.crash2.UploadScheduler2;
import com.ralnevan.insight.fileutil.InsightPaths;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The server's settings for this app, one record per key (aid): which event types may be sent
 * under it and a config object of switches and values. Records come from the config service or,
 * until it answers, from the copy kept on disk.
 */
public final class ExceptionRecorder {
    static final String KEY_AID = "aid";
    static final String KEY_TYPES = "event_types";
    static final String KEY_CONFIG = "config";
    private static volatile JSONArray records;
    private static volatile JSONObject merged = new JSONObject();
    private static volatile int configState;

    private ExceptionRecorder() {
    }

    /**
     * Replaces the records. Records from the server (fromServer) are also written to disk and their
     * keys marked as fetched now; null clears them.
     */
    public static synchronized void applyRecords(JSONArray newRecords, boolean fromServer) {
        records = newRecords;
        JSONObject config = new JSONObject();
        if (newRecords != null) {
            for (int i = 0; i < newRecords.length(); i++) {
                JSONObject record = newRecords.optJSONObject(i);
                JSONObject values = record == null ? null : record.optJSONObject(KEY_CONFIG);
                if (values == null) {
                    continue;
                }
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        config.put(key, values.opt(key));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        merged = config;
        configState = newRecords == null ? 0 : fromServer ? 2 : 1;
        if (fromServer && newRecords != null) {
            for (String key : getKeys()) {
                UploadScheduler2.markUploaded(key);
            }
            UploadScheduler2.writeRecords(true, newRecords);
        }
    }

    /**
     * 0 without records, 1 with records read from disk, 2 with records from the server.
     */
    public static int getConfigState() {
        return configState;
    }

    public static boolean isActive() {
        return records != null;
    }

    private static JSONObject find(Object key) {
        JSONArray current = records;
        if (current == null || key == null) {
            return null;
        }
        for (int i = 0; i < current.length(); i++) {
            JSONObject record = current.optJSONObject(i);
            if (record != null && String.valueOf(key).equals(record.optString(KEY_AID))) {
                return record;
            }
        }
        return null;
    }

    public static boolean isRegistered(Object key) {
        return find(key) != null;
    }

    /**
     * True when the key's record lists the event type, or lists "*".
     */
    public static boolean isAllowedFor(Object key, String eventType) {
        JSONObject record = find(key);
        JSONArray types = record == null ? null : record.optJSONArray(KEY_TYPES);
        if (types == null) {
            return false;
        }
        for (int i = 0; i < types.length(); i++) {
            String type = types.optString(i);
            if ("*".equals(type) || type.equals(eventType)) {
                return true;
            }
        }
        return false;
    }

    public static Set<String> getKeys() {
        Set<String> keys = new LinkedHashSet<>();
        JSONArray current = records;
        if (current != null) {
            for (int i = 0; i < current.length(); i++) {
                JSONObject record = current.optJSONObject(i);
                if (record != null && record.has(KEY_AID)) {
                    keys.add(record.optString(KEY_AID));
                }
            }
        }
        return keys;
    }

    /**
     * The value of the first listed config key that is set, as a number; 0 when none is.
     */
    public static int check(String[] keys) {
        JSONObject config = merged;
        for (String key : keys) {
            if (config.has(key)) {
                return config.optInt(key, 0);
            }
        }
        return 0;
    }

    private static boolean switchOn(String key, boolean byDefault) {
        JSONObject config = merged;
        return config.has(key) ? config.optInt(key, 0) == 1 : byDefault;
    }

    public static JSONArray getArray(String key) {
        return merged.optJSONArray(key);
    }

    /**
     * Whether launches are marked on disk.
     */
    public static boolean isEnabled() {
        return switchOn("launch_marker", true);
    }

    /**
     * Whether an ANR report takes the other processes' logs along.
     */
    public static boolean isUploadEnabled() {
        return switchOn("upload_process_logs", false);
    }

    public static boolean isAnrDumpEnabled() {
        return switchOn("anr_dump", true);
    }

    /**
     * Thread-name rules for the ANR report: element 0 is a tag, the others patterns.
     */
    public static JSONArray getAnrIgnoreRules() {
        return getArray("anr_ignore_rules");
    }

    /**
     * Crash directories waiting on disk for upload.
     */
    public static int getRecordCount() {
        File[] dirs = InsightPaths.getLogDir(AppContext.getContext()).listFiles();
        int count = 0;
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    count++;
                }
            }
        }
        return count;
    }
}
