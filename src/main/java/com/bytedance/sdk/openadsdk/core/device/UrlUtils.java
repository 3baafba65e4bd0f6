package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits a link's query into its parameters, and puts parameters back into a link.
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

    /**
     * The link with the parameters as its query, in place of the query it had (parseQuery gives
     * its parameters back); its fragment stays. A null value goes in as an empty one.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        int hash = url.indexOf('#');
        String fragment = hash < 0 ? "" : url.substring(hash);
        String base = hash < 0 ? url : url.substring(0, hash);
        int question = base.indexOf('?');
        if (question >= 0) {
            base = base.substring(0, question);
        }
        StringBuilder builder = new StringBuilder(base);
        char separator = '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(Uri.encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
            separator = '&';
        }
        return builder.append(fragment).toString();
    }
}
