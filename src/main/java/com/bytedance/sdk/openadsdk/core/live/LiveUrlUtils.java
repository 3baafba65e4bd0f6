package com.bytedance.sdk.openadsdk.core.live;

import android.net.Uri;

import java.util.Map;

/**
 * Reads and writes the query parameters of the live-room links.
 */
public class LiveUrlUtils {

    /** The parameter's value; "" when the link lacks it or is not hierarchical. */
    public static String getQueryParam(Uri uri, String key) {
        if (uri == null || key == null) {
            return "";
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? "" : value;
        } catch (UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getParam(Uri uri, String key) {
        return getQueryParam(uri, key);
    }

    /** The link with each entry added as a query parameter; null values are left out. */
    public static Uri appendParams(Uri uri, Map<String, String> params) {
        if (uri == null || params == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
