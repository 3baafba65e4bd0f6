package com.bytedance.sdk.openadsdk.core.tracking;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The cached resources of one page, as the web cache preload got them: each entry is keyed by the
 * hash of its url and holds the bytes to answer with and the response headers.
 */
public class LifecycleListener {
    public final Map<String, Entry> entries = new HashMap<>();

    /**
     * Reads the preloaded JSON: each key is a url hash whose value holds "data" (base64 when
     * "base64" is true, else text) and "headers".
     */
    public static LifecycleListener fromJson(JSONObject json) {
        LifecycleListener page = new LifecycleListener();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject item = json.optJSONObject(key);
            if (item == null) {
                continue;
            }
            String data = item.optString("data", null);
            byte[] bytes = data == null ? null : item.optBoolean("base64")
                    ? Base64.decode(data, Base64.DEFAULT) : data.getBytes(StandardCharsets.UTF_8);
            Map<String, String> headers = new HashMap<>();
            JSONObject h = item.optJSONObject("headers");
            if (h != null) {
                for (Iterator<String> names = h.keys(); names.hasNext(); ) {
                    String name = names.next();
                    headers.put(name, h.optString(name));
                }
            }
            page.entries.put(key, new Entry(bytes, headers));
        }
        return page;
    }

    public static class Entry {
        public final byte[] data;
        private final Map<String, String> headers;

        public Entry(byte[] data, Map<String, String> headers) {
            this.data = data;
            this.headers = headers;
        }

        public Map<String, String> getHeaders() {
            return new HashMap<>(headers);
        }
    }
}
