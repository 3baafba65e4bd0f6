package com.ralnevan.insight.fileutil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * An array longer than max keeps its first head elements and the last max - head ones; a
     * shorter one is returned as it is.
     */
    public static JSONArray truncate(int max, int head, JSONArray lines) {
        if (lines == null || lines.length() <= max) {
            return lines;
        }
        JSONArray cut = new JSONArray();
        for (int i = 0; i < head; i++) {
            cut.put(lines.opt(i));
        }
        for (int i = lines.length() - (max - head); i < lines.length(); i++) {
            cut.put(lines.opt(i));
        }
        return cut;
    }

    /**
     * Adds the source's keys the target lacks; the target's own values stay.
     */
    public static void merge(JSONObject target, JSONObject source) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!target.has(key)) {
                try {
                    target.put(key, source.opt(key));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * True when the key holds a non-empty array.
     */
    public static boolean isValid(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        return array != null && array.length() > 0;
    }
}
