/*
 * Rewrites a URL so that a fixed set of its query parameters is signed. signUrl parses the query
 * into an ordered map with parseQuery, and moveParam pulls five named parameters into a separate
 * list. buildQuery turns that list into unencoded text, and its bytes go to TTEncryptUtils.a. The
 * Base64 result is added as a query parameter, a header, or both, depending on the static
 * SignerOptions, and the other parameters follow it. buildUri then reassembles the URL; a failure,
 * a null config or the disabled flag returns the input unchanged.
 */
package com.bytedance.net.urlsign;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.embedapplog.util.TTEncryptUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UrlSigner {

    /**
     * Read on every signing; while it is null, signUrl returns its input unchanged.
     */
    private static SignerOptions config;
    /**
     * When true, signUrl skips all work and returns its input as given.
     */
    private static boolean disabled;

    // Moves the named parameter into the list of parameters that get signed.
    private static boolean moveParam(Map<String, List<String>> params, List<Pair<String, List<String>>> protectedParams, String name) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(name)) {
            return false;
        } else if (protectedParams == null) {
            return false;
        } else if (params.containsKey(name)) {
            protectedParams.add(new Pair<>(name, params.get(name)));
            // With keep-source-params on, the parameter also stays in params, so it is both signed
            // and sent again in the rebuilt query.
            if (!config.isKeepSourceParams()) {
                params.remove(name);
            }
            return true;
        }
        // An empty name, a null list or a name absent from the URL adds nothing and returns false;
        // signUrl ignores the result.
        return false;
    }

    // Signs selected query parameters and rebuilds the URL with the signature and the remaining parameters.
    public static String signUrl(String uri, List<Pair<String, String>> headers) {
        // Charset name passed to both buildQuery calls and to the header encoding.
        final String charset = decrypt_string.decrypt(new int[]{25204, 33, 32, 50, 89, 76});

        if (TextUtils.isEmpty(uri)) {
            return uri;
        }
        if (config == null) {
            return uri;
        }
        if (disabled) {
            return uri;
        }

        try {
            Map<String, List<String>> params = new LinkedHashMap<>();
            Uri parsedUri = Uri.parse(uri);
            parseQuery(parsedUri, params);
            List<Pair<String, List<String>>> protectedParams = new LinkedList<>();
            // The order of these calls sets the order of pairs in protectedParams, and so the
            // exact text that gets signed.
            moveParam(params, protectedParams, decrypt_string.decrypt(new int[]{56717, 233, 232, 251, 228, 238, 232, 210, 228, 233}));
            moveParam(params, protectedParams, decrypt_string.decrypt(new int[]{53068, 40, 41, 58, 37, 47, 41, 19, 56, 53, 60, 41}));
            moveParam(params, protectedParams, decrypt_string.decrypt(new int[]{49873, 181, 180, 167, 184, 178, 180, 142, 179, 163, 176, 191, 181}));
            moveParam(params, protectedParams, decrypt_string.decrypt(new int[]{49771, 30, 30, 2, 15}));
            moveParam(params, protectedParams, decrypt_string.decrypt(new int[]{12673, 238, 241, 228, 239, 244, 229, 232, 229}));


            // The signed text is unencoded and uses the values as decoded by parseQuery; if none
            // of the five names occur it is empty and the URL comes back unchanged.
            String query = buildQuery(protectedParams, false, charset);
            if (TextUtils.isEmpty(query)) {
                return uri;
            }
            // getBytes with no argument uses the platform default charset, not the charset
            // variable above.
            byte[] contentByte = query.getBytes();
            byte[] signatureByte = TTEncryptUtils.a(contentByte, contentByte.length);

            // A null result from the signing call leaves the URL unchanged.
            if (signatureByte == null) {
                return uri;
            }

            String signatureString = Base64.encodeToString(signatureByte, Base64.NO_WRAP);

            List<Pair<String, List<String>>> additions = new LinkedList<>();
            // The signature is added to additions first, so it leads the rebuilt query ahead of
            // the unsigned parameters.
            if (config.isSignEnabled()) {
                List<String> signatureValues = new LinkedList<>();
                signatureValues.add(signatureString);
                additions.add(new Pair<>(decrypt_string.decrypt(new int[]{19160, 171, 171, 135, 169, 173, 189, 170, 177, 189, 171}), signatureValues));
            }
            // The header value is URL-encoded because Base64 output can contain plus, slash and
            // equals signs; headers must be a mutable list supplied by the caller.
            if (config.isForceSigned() && headers != null) {
                headers.add(new Pair<>(decrypt_string.decrypt(new int[]{7562, 210, 167, 217, 217, 167, 219, 223, 207, 216, 195, 207, 217}), encodeValue(signatureString, charset)));
            }


            // The remaining parameters keep their parse order because params is a LinkedHashMap.
            if (!params.isEmpty()) {
                Iterator<Map.Entry<String, List<String>>> iter = params.entrySet().iterator();
                Map.Entry<String, List<String>> entry;
                while (iter.hasNext()) {
                    entry = iter.next();
                    if (entry == null) {
                        continue;
                    }
                    String key = entry.getKey();
                    List<String> value = entry.getValue();
                    additions.add(new Pair<String, List<String>>(key, value));
                }
            }

            // Unlike the signed text, this query is encoded because it goes back into a URL.
            String outQuery = buildQuery(additions, true, charset);

            // Only scheme, host and port are carried over from the authority, so any user info in
            // the original URL is not kept.
            Uri outUri = buildUri(parsedUri.getScheme(), parsedUri.getHost(), parsedUri.getPort(), parsedUri.getEncodedPath(), outQuery, parsedUri.getEncodedFragment());

            return outUri.toString();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return uri;
    }

    /**
     * The authority is written only when a host exists; Uri.getPort returns -1 for no port, which
     * the positive check skips.
     */
    private static Uri buildUri(String scheme, String host, int port, String path, String query, String fragment) {
        StringBuilder sbUri = new StringBuilder();


        if (host != null) {
            if (scheme != null) {
                sbUri.append(scheme);
                sbUri.append(decrypt_string.decrypt(new int[]{16377, 195, 214, 214}));
            }
            sbUri.append(host);

            if (port > 0) {
                sbUri.append(':');
                sbUri.append(port);
            }

        }
        if (path == null || !path.startsWith(decrypt_string.decrypt(new int[]{52864, 175}))) {
            sbUri.append('/');
        }
        if (path != null) {
            sbUri.append(path);
        }
        // buildQuery never returns null, so URLs from signUrl always carry a question mark, even
        // with no parameters left.
        if (query != null) {
            sbUri.append('?');
            sbUri.append(query);
        }
        if (fragment != null) {
            sbUri.append('#');
            sbUri.append(fragment);
        }
        return Uri.parse(sbUri.toString());
    }

    /**
     * Each key is paired with each of its values in list order, so a key with three values gives
     * three pairs; a key with a null or empty list is left out entirely.
     */
    private static String buildQuery(List<Pair<String, List<String>>> params, boolean needEncode, String encoding) {
        StringBuilder sb = new StringBuilder();
        for (Pair<String, List<String>> entry : params) {
            String key = entry.first;
            // Because one mode feeds the signature and the other the URL, the two texts differ
            // whenever a key or value needs escaping.
            if (needEncode) {
                key = encodeValue(entry.first, encoding);
            }

            List<String> values = entry.second;
            if (values != null && values.size() > 0) {
                for (String value : values) {
                    if (needEncode) {
                        // A null value becomes a fixed string instead of being encoded.
                        if (value != null) {
                            value = encodeValue(value, encoding);
                        } else {
                            value = decrypt_string.decrypt(new int[]{11773});
                        }
                    }
                    // The separator goes before every pair but the first, so the text has no
                    // leading or trailing separator.
                    if (sb.length() > 0) {
                        sb.append(decrypt_string.decrypt(new int[]{39102, 152}));
                    }
                    sb.append(key);
                    sb.append(decrypt_string.decrypt(new int[]{24120, 5}));
                    sb.append(value);

                }
            }

        }
        return sb.toString();
    }

    /**
     * A null enc falls back to a fixed charset name; an unsupported charset becomes an unchecked
     * IllegalArgumentException, which signUrl's catch turns into returning the original URL.
     */
    private static String encodeValue(String value, String enc) {
        if (enc == null) {
            enc = decrypt_string.decrypt(new int[]{27622, 175, 181, 169, 203, 222, 222, 211, 223, 203, 215});
        }

        try {
            return URLEncoder.encode(value, enc);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // Collects the decoded query parameters of the URI, keeping repeated keys in order.
    public static void parseQuery(Uri uri, Map<String, List<String>> parameters) throws IOException {
        Throwable ex = null;
        final String errorMessage = decrypt_string.decrypt(new int[]{6752, 16, 1, 18, 19, 5, 53, 18, 12, 64, 21, 18, 12, 64, 9, 19, 64, 14, 21, 12, 12, 64, 65, 65, 65});

        // A null URI is an error, while a null map makes the method return without doing anything.
        if (uri == null) {
            throw new IOException(errorMessage);
        }

        try {
            if (parameters != null) {

                String query = uri.getEncodedQuery();
                if (query == null) {
                    return;
                }
                String[] parts = query.split(decrypt_string.decrypt(new int[]{18789, 67}));
                String key;
                String value;
                int index;
                List<String> list;

                for (String part : parts) {
                    String separator = decrypt_string.decrypt(new int[]{37956, 121});
                    // Only the first separator splits a part, so the value may itself contain that
                    // character.
                    index = part.indexOf(separator);
                    String charset = decrypt_string.decrypt(new int[]{10825, 28, 29, 15, 100, 113});
                    if (index >= 0) {
                        key = URLDecoder.decode(part.substring(0,index), charset);
                        list = parameters.get(key);
                        // An existing list is extended, so a repeated key keeps all its values in
                        // URL order, and in signUrl's LinkedHashMap the key keeps its first
                        // position.
                        if (list == null) {
                            list = new LinkedList<String>();
                        }
                        value = URLDecoder.decode(part.substring(index + 1), charset);
                        list.add(value);
                        parameters.put(key, list);
                    } else {
                        key = URLDecoder.decode(part, charset);
                        list = parameters.get(key);
                        if (list == null) {
                            list = new LinkedList<String>();
                        }
                        // A part without a separator records the key with a fixed default value.
                        String defaultValue = decrypt_string.decrypt(new int[]{56532});
                        list.add(defaultValue);
                        parameters.put(key, list);
                    }
                }
            }
        } catch (Throwable t) {
            ex = t;
        }
        // URLDecoder rejects malformed escapes; any failure is printed and rethrown as an
        // IOException with a fixed message that omits the cause.
        if (ex != null) {
            ex.printStackTrace();
            throw new IOException(errorMessage);
        }
    }


    /**
     * Switches read by signUrl: sign-enabled adds the signature as a query parameter,
     * keep-source-params leaves the signed parameters in the query, and force-signed also adds it
     * to the caller's header list.
     */
    public interface SignerOptions {
        boolean isSignEnabled();

        boolean isKeepSourceParams();

        boolean isForceSigned();
    }
}
