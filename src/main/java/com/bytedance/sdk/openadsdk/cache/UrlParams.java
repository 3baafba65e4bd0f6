/*
 * Splits a URL into a base and query parameters, and rebuilds it with one decoded key moved to the
 * front. sortQueryParams feeds parse's result into a LinkedHashMap in the wanted order, and
 * buildQuery appends the pairs to the base.
 */
package com.bytedance.sdk.openadsdk.cache;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlParams {

    public static class ParsedUrl {
        public String baseUrl;
        public Map<String, String> params;
    }

    public static ParsedUrl parse(String url) {
        ParsedUrl parsed = new ParsedUrl();
        // A null input, or a trimmed value equal to a decoded constant, returns a result with both
        // fields null.
        if (url == null) return parsed;

        String cleaned = url.trim();
        if (cleaned.equals(decrypt_string.decrypt(new int[]{8686}))) {
            return parsed;
        }

        // String.split treats its argument as a regular expression. parts[0] becomes the base, and
        // when nothing follows it, params stays null.
        String[] parts = cleaned.split(decrypt_string.decrypt(new int[]{62718,162,193}));
        parsed.baseUrl = parts[0];
        if (parts.length == 1) {
            return parsed;
        }

        String[] kvPairs = parts[1].split(decrypt_string.decrypt(new int[]{12300,42}));
        parsed.params = new HashMap<>();
        for (String pair : kvPairs) {
            // Pairs with fewer than two pieces are skipped, and pieces after the second are
            // dropped. A repeated key keeps its last value, and the HashMap loses the original
            // order.
            String[] kv = pair.split(decrypt_string.decrypt(new int[]{1885,96}));
            if (kv.length >= 2) {
                parsed.params.put(kv[0], kv[1]);
            }
        }
        return parsed;
    }

    private static String buildQuery(String baseUrl, LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (baseUrl == null) {
            return sb.toString();
        }

        sb.append(baseUrl);
        String q = decrypt_string.decrypt(new int[]{23117,114});
        String a = decrypt_string.decrypt(new int[]{25000,142});
        // If the base already contains either separator, the first appended pair uses the second
        // separator.
        boolean hasQ = baseUrl.contains(q) || baseUrl.contains(a);

        if (params != null && params.size() > 0) {
            // Pairs follow the LinkedHashMap's insertion order. A null value is appended as the
            // text "null" by StringBuilder.
            for (String key : params.keySet()) {
                if (!hasQ) {
                    sb.append(q);
                    hasQ = true;
                } else {
                    sb.append(a);
                }
                sb.append(key).append(decrypt_string.decrypt(new int[]{34002,239})).append(params.get(key));
            }
        }

        return sb.toString();
    }

    public static String sortQueryParams(String urlStr) {
        ParsedUrl parsed = parse(urlStr);
        LinkedHashMap<String, String> ordered = new LinkedHashMap<>();
        if (parsed.params != null) {
            String key = decrypt_string.decrypt(new int[]{18311,241});
            // The decoded key is placed first and removed from the parsed map so it is not added
            // twice. E.g. keys {x, k, y} with k as that key rebuild as k, then x and y in HashMap
            // order.
            if (parsed.params.containsKey(key)) {
                ordered.put(key, parsed.params.get(key));
                parsed.params.remove(key);
            }

            for (Map.Entry<String, String> entry : parsed.params.entrySet()) {
                ordered.put(entry.getKey(), entry.getValue());
            }
        }
        // When parse left the base null, e.g. for a null URL, buildQuery returns an empty string.
        return buildQuery(parsed.baseUrl, ordered);
    }
}
