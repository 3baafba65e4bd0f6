/*
 * Builds a request signature by joining the upper-cased HTTP method, the URL path and a sorted,
 * encoded parameter string with carriage returns, then passing that text to DigestUtil.digestHex.
 * sign parses the URL and calls buildQuery, which sorts the parameters, encodes their values and
 * appends one fixed trailing pair. Every literal string is produced at run time by
 * decrypt_string.decrypt.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {

    /**
     * A malformed urlStr makes new URL throw, and that exception propagates. Only url.getPath()
     * enters the signature, so any query text inside urlStr is ignored and only params count. For
     * example, "get" with path /a/b gives "GET\r/a/b\r" followed by the query.
     */
    public static String sign(String method, String urlStr, Map<String, String> params) throws Exception {
        URL url = new URL(urlStr);
        // The URL path is logged before signing.
        VADLog.d(decrypt_string.decrypt(new int[]{6668, 95, 101, 107, 98, 105, 126}),
                decrypt_string.decrypt(new int[]{7130, 143, 168, 182, 250, 179, 169, 250, 224}) + url.getPath());
        StringBuilder builder = new StringBuilder();
        builder.append(method.toUpperCase())
                .append('\r').append(url.getPath())
                .append('\r').append(buildQuery(params));
        return DigestUtil.digestHex(builder.toString());
    }

    // Parameters sorted by key; non-empty values are URL-encoded before joining.
    private static String buildQuery(Map<String, String> params) throws Exception {
        // The TreeMap orders keys by natural String order, so the result does not depend on the
        // iteration order of the caller's map.
        SortedMap<String,String> sortedMap = new TreeMap<>();
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // A null or empty value is stored unencoded. A null value later appends as the
                // text "null".
                String value = TextUtils.isEmpty(param.getValue()) ? param.getValue() : URLEncoder.encode(param.getValue(), decrypt_string.decrypt(new int[]{60250, 15, 14, 28, 119, 98}));
                sortedMap.put(param.getKey(), value);
            }
            for (Map.Entry<String, String> stringEntry : sortedMap.entrySet()) {
                // The separator goes only between pairs, never before the first one.
                if (builder.length() > 0) {
                    builder.append(decrypt_string.decrypt(new int[]{19688, 206}));
                }
                builder.append(stringEntry.getKey()).append(decrypt_string.decrypt(new int[]{40687, 210})).append(stringEntry.getValue());
            }
            // The fixed pair is appended after the sorted loop, so it is always last. If params is
            // empty, the result starts with the separator.
            builder.append(decrypt_string.decrypt(new int[]{19688, 206}))
                    .append(decrypt_string.decrypt(new int[]{34782,191,174,174,141,187,189,172,187,170}))
                    .append(decrypt_string.decrypt(new int[]{40687, 210}))
                    .append(decrypt_string.decrypt(new int[]{57813,135,226,182,147,237,134,186,175,161,182,156,175,167,144,150,148,156,188,175,240,231,147,229,183,160,135,185,231,146,146,187,132,147,225,132,159,162,172,160,156,155,161,129,153,130,134,156,191,155,156,236,129,166,179,160,163,155,132,129,173,188,164,240,231,151,133,229,172,148,131,161,228,143,135,134,172,172,224,148,166,134,179,176,155,146,162,186,180,227,148,184,133,190,162,173,191,165,187,188,227,164,160,188,154,160,160,156,145,228,162,143,183,167,167,191,231,133,163,146,236,240,231,151,229,227,236,148,143,153,129,160,240,231,147,172,167,229,185,160,130,179,189,189,158,145,133,146,161,140,165,160,190,225,173,151,143,167,157,163,166,183,131,163,178,191,157,146,162,164,140,227,175,156,132,147,147,146,172,227,185,155,131,179,129,163,158,131,240,231,151,152,164,154,131,157,152,237,141,227,132,188,165,189,165,231,182,190,160,132,179,143,177,224,186,164,141,182,132,134,165,128,162,144,150,237,146,187,175,158,134,163,231,141,148,226,132,179,154,146,225,190,177,131,162,173,160,236,130,155,148,128,180,166,229,179,190,172,228,150,164,240,231,147,240,231,151,191,240,231,151,161,161,135,227,129,135,175,130,162,151,147,152,132,143,144,141,229,231,153,129,132,187,227,140,172,151,227,153,172,179,161,130,163,240,231,147,229,140,133,185,128,227,157,189,230,237,166,182,155,134,129,176,129,180,154,130,228,191,237,163,152,173,177,146,151,227,183,130,178,228,179,143,155,156,164,230,129,226,161,240,231,147,128,230,130,240,231,147,132,172,175}));
        } catch (UnsupportedEncodingException e) {
            // A charset error from URLEncoder is rethrown wrapped in a plain Exception.
            throw new Exception(e);
        }
        return builder.toString();
    }

}
