/*
 * Converts between string maps and query text. buildQuery URL-encodes each non-empty key and value
 * and joins them in the map's iteration order. It then URL-encodes the assembled string once more.
 * parseQuery takes the text after a separator and splits it into key/value pairs. A repeated key
 * makes parseQuery log and return null rather than a partial map.
 */
package com.vivo.secboxsdk.query;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryCodec {
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {
        List keys = new ArrayList(map.keySet());
        StringBuilder sb = new StringBuilder();
        String charsetName = decrypt_string.decrypt(new int[]{17090,183,182,164,239,250});
        for (int i = 0; i < keys.size(); i++) {
            String key = (String) keys.get(i);
            String value = map.get(key);
            // Null or empty keys and values are left unencoded, and StringBuilder appends a null
            // value as the text "null".
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, charsetName);
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, charsetName);
            }
            // The pair separator is appended after every pair except the last, so no separator
            // trails the result.
            if (i == keys.size() - 1) {
                sb.append(key).append(decrypt_string.decrypt(new int[]{31467,214})).append(value);
            } else {
                sb.append(key).append(decrypt_string.decrypt(new int[]{31467,214})).append(value).append(decrypt_string.decrypt(new int[]{62449,215}));
            }
        }
        // The second encoding pass re-encodes the output of the first pass. For example, a '%'
        // produced by the first pass becomes "%25".
        return URLEncoder.encode(sb.toString(), charsetName);
    }

    /**
     * Keys and values are stored as they appear, without URL decoding. The LinkedHashMap keeps
     * pairs in their input order.
     */
    public static Map<String, String> parseQuery(String url) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return linkedHashMap;
        }
        // Only the part after the separator is parsed; without it nothing is read
        String queryString = null;
        if (url.contains(decrypt_string.decrypt(new int[]{7545,70}))) {
            // split takes a regular expression, and the limit of 2 keeps everything after the
            // first match in one piece.
            String[] split = url.split(decrypt_string.decrypt(new int[]{2805,174,202,168}), 2);
            if (split != null && 2 == split.length) {
                queryString = split[1];
            }
        }
        if (!TextUtils.isEmpty(queryString)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(queryString);
                scanner.useDelimiter(decrypt_string.decrypt(new int[]{36138,12}));
                while (scanner.hasNext()) {
                    String next = scanner.next();
                    String[] pair = next.split(decrypt_string.decrypt(new int[]{6906,199}), 2);
                    if (pair.length > 2) {
                        throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{2221,207,204,201,141,221,204,223,204,192,200,217,200,223}), -1000);
                    }
                    String queryKey = pair[0];
                    // A pair without the key/value separator is stored with a fixed default value.
                    String queryValue = pair.length == 1 ? decrypt_string.decrypt(new int[]{21446}) : pair[1];
                    if (!linkedHashMap.containsKey(queryKey)) {
                        linkedHashMap.put(queryKey, queryValue);
                    } else {
                        // The exception is caught by the handler below, so the caller gets null
                        // instead of a map holding the pairs read so far.
                        throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{36590,141,129,128,154,143,135,128,206,157,143,131,139,206,133,139,151}), -1000);
                    }
                }
                if (scanner != null) {
                    scanner.close();
                }
            } catch (Exception e) {
                SecLog.error(decrypt_string.decrypt(new int[]{49530,9,31,25,24,21,2}), decrypt_string.decrypt(new int[]{20878,254,239,252,253,235,220,235,255,251,235,253,250,222,239,252,239,227}) + e.getMessage());
                // Callers must therefore tell apart a null result from a failed parse and an empty
                // map from empty input or an empty query part.
                linkedHashMap = null;
                if (scanner != null) {
                    scanner.close();
                }
            } catch (Throwable e) {
                if (scanner != null) {
                    scanner.close();
                }
                throw e;
            }
            return linkedHashMap;
        } else {
            return linkedHashMap;
        }
    }
}
