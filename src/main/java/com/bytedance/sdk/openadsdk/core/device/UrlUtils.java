package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a link's query into its parameters.
 */
public class UrlUtils {

    /**
     * Each parameter's first value, decoded; null for an empty link, an empty map for one without a
     * query. Scheme links ("scheme://path?query" or "scheme:path?query") are read the same way.
     */
    public static Map<String, String> parseQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return new HashMap<>();
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = Uri.decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : Uri.decode(pair.substring(eq + 1));
            if (!params.containsKey(key)) {
                params.put(key, value);
            }
        }
        return params;
    }
}
