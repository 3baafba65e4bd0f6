package com.ralnevan.insight.nativecrash;

import com.ralnevan.insight.fileutil.FileUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Turns the native handler's event file into JSON: one event per line, "time name value"
 * separated by tabs, each given the fields of the meta file. Malformed lines are skipped.
 */
public final class NativeEventParser {
    private NativeEventParser() {
    }

    public static JSONArray parse(File eventFile, File metaFile) throws IOException {
        JSONArray events = new JSONArray();
        if (!eventFile.isFile()) {
            return events;
        }
        Map<String, String> meta = metaFile.isFile() ? FileUtils2.readProperties(metaFile) : null;
        JSONArray lines = FileUtils2.readLinesToArray(eventFile, -1L);
        for (int i = 0; i < lines.length(); i++) {
            String[] parts = lines.optString(i).split("\t", 3);
            if (parts.length < 2) {
                continue;
            }
            try {
                JSONObject event = new JSONObject();
                event.put("time", Long.parseLong(parts[0].trim()));
                event.put("name", parts[1]);
                event.put("value", parts.length > 2 ? parts[2] : "");
                if (meta != null) {
                    for (Map.Entry<String, String> entry : meta.entrySet()) {
                        event.put(entry.getKey(), entry.getValue());
                    }
                }
                events.put(event);
            } catch (NumberFormatException | JSONException ignored) {
            }
        }
        return events;
    }
}
