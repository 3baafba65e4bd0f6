/*
 * Static helpers for the request layer. They flatten response headers, fill macros in a URL
 * template, read and copy streams, and install an SSL socket factory. They also sign requests
 * through RequestSigner and do Base64, URL encoding and query parsing. fillTemplate applies
 * independent contains/replace steps to one working string, so later steps also search text
 * inserted by earlier ones. getWithParams chains parseQuery, RequestSigner.sign and buildUrl,
 * while postAndStore writes the signature into the caller's header map. Every method is static,
 * and the class has no fields, so no state is shared between calls.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.ad.model.TouchInfo2;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtils extends BaseRequestTask {

    /**
     * Keeps only the first value of each header list and skips entries whose key is null. Null or
     * empty input yields an empty map. An entry with an empty value list throws
     * IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> flat = new HashMap<>();
        if (headers == null || headers.size() == 0) {
            return flat;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                flat.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return flat;
    }

    /**
     * Replaces the macros found in the given url with the supplied values.
     */
    public static String fillTemplate(
            String url,
            long timeStamp,
            int type,
            float downX,
            float downY,
            float upX,
            float upY,
            float realDownX,
            float realDownY,
            float realUpX,
            float realUpY,
            TouchInfo2 touch,
            int retryCount,
            String ip,
            String urlKey,
            String reqColumn,
            String uuid,
            String logo,
            String button,
            String secretKey,
            String extraParam,
            Map<String, Object> retryObjects) {

        // Every step below reads and rewrites result. The first replacement in the retry block
        // reads url, which is the same string at that point.
        String result = url;

        // These five macros are replaced only when retryCount is exactly 2. For any other count
        // they stay in the URL as written.
        if (retryCount == 2) {
            String retryCountMacro = decrypt_string.decrypt(new int[]{45365, 106, 106, 97, 103, 114, 106, 97, 108, 101, 112, 106, 106});
            if (url.contains(retryCountMacro)) {
                result = url.replace(retryCountMacro, urlEncode(String.valueOf(retryCount)));
            }

            String ipMacro = decrypt_string.decrypt(new int[]{5992, 55, 55, 56, 36, 41, 49, 55, 60, 33, 37, 45, 55, 55});
            if (result.contains(ipMacro)) {
                result = result.replace(ipMacro, urlEncode(ip));
            }

            String urlKeyMacro = decrypt_string.decrypt(new int[]{17532, 35, 35, 62, 57, 59, 53, 50, 35, 40, 47, 35, 35});
            if (result.contains(urlKeyMacro)) {
                result = result.replace(urlKeyMacro, urlEncode(urlKey));
            }

            String reqColumnMacro = decrypt_string.decrypt(new int[]{60652, 179, 179, 169, 162, 168, 179, 184, 191, 179, 179});
            if (result.contains(reqColumnMacro)) {
                result = result.replace(reqColumnMacro, urlEncode(reqColumn));
            }

            String uuidMacro = decrypt_string.decrypt(new int[]{30448, 175, 175, 181, 190, 180, 175, 164, 169, 160, 181, 175, 175});
            if (result.contains(uuidMacro)) {
                result = result.replace(uuidMacro, urlEncode(uuid));
            }
        }

        // Logo and button values are inserted without urlEncode, unlike timestamp and type.
        // String.replace throws NullPointerException if one of them is null while its macro is
        // present.
        String logoMacro = decrypt_string.decrypt(new int[]{59605, 138, 138, 153, 148, 151, 144, 153, 138, 138});
        if (result.contains(logoMacro)) {
            result = result.replace(logoMacro, logo);
        }

        String buttonMacro = decrypt_string.decrypt(new int[]{52294, 25, 25, 22, 7, 20, 7, 11, 21, 25, 25});
        if (result.contains(buttonMacro)) {
            result = result.replace(buttonMacro, button);
        }

        String timeStampMacro = decrypt_string.decrypt(new int[]{28706, 125, 125, 118, 113, 125, 125});
        if (result.contains(timeStampMacro)) {
            result = result.replace(timeStampMacro, urlEncode(String.valueOf(timeStamp)));
        }

        String typeMacro = decrypt_string.decrypt(new int[]{26305, 158, 158, 130, 141, 136, 130, 138, 128, 147, 132, 128, 158, 158});
        if (result.contains(typeMacro)) {
            result = result.replace(typeMacro, urlEncode(String.valueOf(type)));
        }

        // Coordinates are inserted as String.valueOf(float) without encoding; for example, 12.5f
        // becomes "12.5" and 300f becomes "300.0".
        String upXMacro = decrypt_string.decrypt(new int[]{25563, 132, 132, 131, 132, 132});
        if (result.contains(upXMacro)) {
            result = result.replace(upXMacro, String.valueOf(upX));
        }

        String upYMacro = decrypt_string.decrypt(new int[]{5782, 201, 201, 207, 201, 201});
        if (result.contains(upYMacro)) {
            result = result.replace(upYMacro, String.valueOf(upY));
        }

        String downXMacro = decrypt_string.decrypt(new int[]{45022, 129, 129, 140, 155, 159, 146, 129, 134, 129, 129});
        if (result.contains(downXMacro)) {
            result = result.replace(downXMacro, String.valueOf(downX));
        }

        String downYMacro = decrypt_string.decrypt(new int[]{52844, 51, 51, 62, 41, 45, 32, 51, 53, 51, 51});
        if (result.contains(downYMacro)) {
            result = result.replace(downYMacro, String.valueOf(downY));
        }

        String realDownXMacro = decrypt_string.decrypt(new int[]{47846, 185, 185, 167, 162, 185, 170, 178, 185, 190, 185, 185});
        if (result.contains(realDownXMacro)) {
            result = result.replace(realDownXMacro, String.valueOf(realDownX));
        }

        String realDownYMacro = decrypt_string.decrypt(new int[]{20933, 154, 154, 132, 129, 154, 137, 145, 154, 156, 154, 154});
        if (result.contains(realDownYMacro)) {
            result = result.replace(realDownYMacro, String.valueOf(realDownY));
        }

        String realUpXMacro = decrypt_string.decrypt(new int[]{8036, 59, 59, 37, 32, 59, 54, 38, 59, 60, 59, 59});
        if (result.contains(realUpXMacro)) {
            result = result.replace(realUpXMacro, String.valueOf(realUpX));
        }

        String realUpYMacro = decrypt_string.decrypt(new int[]{7643, 132, 132, 154, 159, 132, 137, 153, 132, 130, 132, 132});
        if (result.contains(realUpYMacro)) {
            result = result.replace(realUpYMacro, String.valueOf(realUpY));
        }

        // Decrypted before the touch check because both branches use it. Without touch info the
        // macro becomes "false".
        String clickableMacro = decrypt_string.decrypt(new int[]{64998, 185, 185, 181, 174, 167, 173, 163, 185, 160, 170, 167, 161, 185, 185});

        if (touch != null) {
            if (result.contains(clickableMacro)) {
                result = result.replace(clickableMacro, Boolean.toString(touch.isClickable()));
            }

            String ratioMacro = decrypt_string.decrypt(new int[]{54188, 243, 243, 239, 234, 235, 243, 237, 239, 239, 243, 243});
            if (result.contains(ratioMacro)) {
                result = result.replace(ratioMacro, String.valueOf(touch.getRatio()));
            }

            String textMacro = decrypt_string.decrypt(new int[]{3569, 174, 174, 178, 183, 182, 174, 181, 180, 182, 163, 180, 180, 174, 174});
            if (result.contains(textMacro)) {
                result = result.replace(textMacro, String.valueOf(touch.getText()));
            }

            // The text searched for and the text replaced come from two separate decrypt calls.
            // The replacement is touch.getClickY() through String.valueOf.
            if (result.contains(decrypt_string.decrypt(new int[]{60116, 139, 139, 135, 145, 154, 135, 155, 134, 139, 149, 151, 151, 139, 139}))) {
                String clickYValue = String.valueOf(touch.getClickY());
                result = result.replace(decrypt_string.decrypt(new int[]{29345, 254, 254, 242, 228, 239, 242, 238, 243, 254, 224, 226, 226, 254, 254}), clickYValue);
            }

            // Same pattern with touch.getClickX(): one decrypted string is checked, another is
            // replaced.
            if (result.contains(decrypt_string.decrypt(new int[]{52781, 114, 114, 126, 104, 99, 126, 98, 127, 114, 105, 104, 106, 127, 104, 104, 114, 114}))) {
                String clickXValue = String.valueOf(touch.getClickX());
                result = result.replace(decrypt_string.decrypt(new int[]{7591, 248, 248, 244, 226, 233, 244, 232, 245, 248, 227, 226, 224, 245, 226, 226, 248, 248}), clickXValue);
            }
        } else if (result.contains(clickableMacro)) {
            result = result.replace(clickableMacro, Boolean.toString(false));
        }

        // secretKey is inserted raw and only when non-empty. Otherwise the macro stays in the URL.
        String secretKeyMacro = decrypt_string.decrypt(new int[]{58159, 112, 112, 124, 99, 107, 112, 112});
        if (result.contains(secretKeyMacro) && !TextUtils.isEmpty(secretKey)) {
            result = result.replace(secretKeyMacro, secretKey);
        }

        // Unlike secretKey, extraParam is URL-encoded. An empty or null value leaves the macro in
        // place.
        String extraParamMacro = decrypt_string.decrypt(new int[]{39872, 159, 159, 147, 133, 131, 159, 144, 129, 146, 129, 141, 159, 159});
        if (result.contains(extraParamMacro) && !TextUtils.isEmpty(extraParam)) {
            result = result.replace(extraParamMacro, urlEncode(extraParam));
        }

        // The map is serialized to JSON, Base64-encoded on one line, then URL-encoded, because
        // Base64 output can contain '+', '/' and '='. For example, "a+b=" becomes "a%2Bb%3D". A
        // null or empty map skips this step, and the contains check and the replacement use
        // separate decrypt calls.
        if (retryObjects != null && !retryObjects.isEmpty()) {
            String objectsMacro = decrypt_string.decrypt(new int[]{64691, 236, 236, 242, 247, 253, 236, 227, 242, 225, 242, 254, 236, 236});
            if (result.contains(objectsMacro)) {
                JSONObject retryJson = new JSONObject(retryObjects);
                String json = retryJson.toString();
                if (!TextUtils.isEmpty(json)) {
                    String encoded = urlEncode(base64Encode(json));
                    String objectsReplaceMacro = decrypt_string.decrypt(new int[]{40434, 173, 173, 179, 182, 188, 173, 162, 179, 160, 179, 191, 173, 173});
                    result = result.replace(objectsReplaceMacro, encoded);
                }
            }
        }

        return result;
    }

    /**
     * Looks up one header and splits it, skipping the first segment because i starts at 1. Each
     * remaining trimmed segment is split into name and value, and the first one whose name matches
     * returns its value. If nothing matches, or the header is absent, the attribute argument is
     * returned as the default. Segments that split into more or fewer than two parts are ignored.
     * headers must be non-null.
     */
    public static String parseAttribute(Map<String, String> headers, String attribute) {
        String attrVal = attribute;
        String headerValue = headers.get(decrypt_string.decrypt(new int[]{2630, 5, 41, 40, 50, 35, 40, 50, 107, 18, 63, 54, 35}));
        if (headerValue == null) {
            return attribute;
        }
        String[] params = headerValue.split(decrypt_string.decrypt(new int[]{54846, 5}));

        for (int i = 1; i < params.length; ++i) {
            String parameter = params[i].trim();
            String[] parts = parameter.split(decrypt_string.decrypt(new int[]{45717, 168}));
            if (parts.length == 2 && parts[0].equals(decrypt_string.decrypt(new int[]{35538, 177, 186, 179, 160, 161, 183, 166}))) {
                attrVal = parts[1];
                return attrVal;
            }
        }

        return attrVal;
    }

    /**
     * Reads in 8192-byte chunks until read returns -1 and returns everything read. The input
     * stream is not closed here, so the caller still owns it. An empty stream gives an empty
     * array.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];

        try {
            for (int length = inputStream.read(buffer, 0, 8192); length != -1; length = inputStream.read(buffer, 0, 8192)) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            outputStream.flush();
        }

        return outputStream.toByteArray() != null ? outputStream.toByteArray() : new byte[0];
    }

    /**
     * init(null, null, null) uses the platform's default key managers, trust managers and
     * SecureRandom. Only the protocol, taken from the decrypted name, differs from the default.
     * All exceptions are swallowed, so on failure the connection keeps its previous socket
     * factory.
     */
    public static void initSslFactory(HttpsURLConnection con) {
        try {
            String protocol = decrypt_string.decrypt(new int[]{61286, 50, 42, 53, 16, 87, 72, 84});
            SSLContext sslContext = SSLContext.getInstance(protocol);
            sslContext.init(null, null, null);
            con.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Copies in 1024-byte chunks and always closes outputStream in the finally block, even when a
     * read or write throws. The input stream is left open for the caller. Flush errors are ignored
     * so that the close still runs.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];

        try {
            for (int counter = inputStream.read(buffer, 0, 1024); counter != -1; counter = inputStream.read(buffer, 0, 1024)) {
                outputStream.write(buffer, 0, counter);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }

                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * Signs the POST request and stores the signature in headers under a decrypted key, so headers
     * must be mutable. Any failure, including in signing or in put, is printed and leaves no
     * signature entry in the map.
     */
    public static void postAndStore(String url, Map<String, String> headers) {
        try {
            String sign = RequestSigner.sign("POST", url, headers);
            String tag = decrypt_string.decrypt(new int[]{42321, 25, 37, 37, 33, 4, 37, 56, 61, 34});
            VADLog.d(tag, decrypt_string.decrypt(new int[]{13362, 65, 91, 85, 92, 8}) + sign);
            String headerKey = decrypt_string.decrypt(new int[]{48517, 246});
            headers.put(headerKey, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On any exception, returns the decrypted fallback string instead of throwing.
     */
    public static String base64Encode(String text) {
        try {
            // getBytes uses the platform default charset. NO_WRAP keeps the output on one
            // line.
            byte[] data = Base64.encode(text.getBytes(), Base64.NO_WRAP);
            String charset = decrypt_string.decrypt(new int[]{42615, 2, 3, 17, 90, 79});
            return new String(data, charset);
        } catch (Exception e) {
            String tag = decrypt_string.decrypt(new int[]{58785, 233, 213, 213, 209, 244, 213, 200, 205, 210});
            String errMsg = decrypt_string.decrypt(new int[]{42361, 59, 24, 10, 28, 79, 77, 89, 28, 23, 26, 22, 29, 28, 89, 28, 11, 11, 22, 11, 89, 17, 24, 9, 9, 28, 23, 10});
            VADLog.e(tag, errMsg, e);
            return decrypt_string.decrypt(new int[]{37777});
        }
    }

    /**
     * URLEncoder encodes spaces as '+' and reserved characters as %XX. For ASCII input, "a b&c"
     * becomes "a+b%26c". Null input or a failure returns the decrypted fallback string instead of
     * throwing.
     */
    public static String urlEncode(String text) {
        try {
            String charset = decrypt_string.decrypt(new int[]{23218, 199, 198, 212, 159, 138});
            return URLEncoder.encode(text, charset);
        } catch (Exception e) {
            String tag = decrypt_string.decrypt(new int[]{18264, 16, 44, 44, 40, 13, 44, 49, 52, 43});
            String errMsg = decrypt_string.decrypt(new int[]{51923, 166, 161, 191, 243, 182, 189, 176, 188, 183, 182, 243, 182, 161, 161, 188, 161, 243, 187, 178, 163, 163, 182, 189, 160});
            VADLog.e(tag, errMsg, e);
            return decrypt_string.decrypt(new int[]{6949});
        }
    }

    /**
     * Parses the query with decoding and signs "GET" with the URL and those parameters. The
     * signature is then appended through buildUrl. If signing fails, the original URL is returned
     * unchanged.
     */
    public static String getWithParams(String url) {
        HashMap<String, String> params = parseQuery(url, true);
        try {
            String sign = RequestSigner.sign("GET", url, params);
            String tag = decrypt_string.decrypt(new int[]{27931, 83, 111, 111, 107, 78, 111, 114, 119, 104});
            VADLog.d(tag, decrypt_string.decrypt(new int[]{9462, 133, 159, 145, 152, 204}) + sign);
            String paramKey = decrypt_string.decrypt(new int[]{59755, 24});
            return buildUrl(url, paramKey, sign);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Chooses between two separators depending on whether url already contains the marker string.
     * Only the value is URL-encoded; the key is appended as given.
     */
    public static String buildUrl(String url, String key, String value) {
        return url.contains(decrypt_string.decrypt(new int[]{34144, 95})) ? url + decrypt_string.decrypt(new int[]{38137, 223}) + key + decrypt_string.decrypt(new int[]{7179, 54}) + urlEncode(value) : url + decrypt_string.decrypt(new int[]{34144, 95}) + key + decrypt_string.decrypt(new int[]{7179, 54}) + urlEncode(value);
    }

    /**
     * Returns a raw HashMap. Repeated keys keep the last value, because put overwrites. Empty
     * input yields an empty map without logging.
     */
    public static HashMap parseQuery(String url, boolean decode) {
        HashMap<String, String> params = new HashMap<>();
        String fallback = decrypt_string.decrypt(new int[]{22671});
        if (TextUtils.isEmpty(url)) {
            return params;
        }

        if (url.contains(decrypt_string.decrypt(new int[]{12443, 164}))) {
            try {
                String querySeparator = decrypt_string.decrypt(new int[]{60397, 177, 210});
                // split takes a regular expression, and only element 1 is kept, so text after any
                // further match is dropped. If the split has fewer than two elements, the
                // exception is caught and url becomes the fallback.
                url = url.split(querySeparator)[1];
            } catch (Exception e) {
                e.printStackTrace();
                url = fallback;
            }
        }

        if (!TextUtils.isEmpty(url) && url.contains(decrypt_string.decrypt(new int[]{43123, 78}))) {
            String pairSeparator = decrypt_string.decrypt(new int[]{29576, 174});
            String keyValueSeparator = decrypt_string.decrypt(new int[]{43123, 78});
            String[] segs = url.split(pairSeparator);

            // An item like "k=" gets the fallback value, and a bare "k" also maps to the fallback.
            // For an item with extra separators, such as "k=a=b", only "a" is kept.
            for (String item : segs) {
                String[] kv = item.split(keyValueSeparator);
                if (kv.length > 1) {
                    if (TextUtils.isEmpty(kv[1])) {
                        kv[1] = fallback;
                    }

                    String val = kv[1];
                    if (decode) {
                        try {
                            String charset = decrypt_string.decrypt(new int[]{34474, 255, 254, 236, 135, 146});
                            // If decoding fails, the stack trace is printed and the raw value is
                            // kept.
                            val = URLDecoder.decode(val, charset);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    params.put(kv[0], val);
                } else if (kv.length == 1) {
                    params.put(kv[0], fallback);
                }
            }

            return params;
        }

        // Reached when no key-value separator is present. The map is still empty here, so the
        // caller gets an empty map after the error log.
        String tag = decrypt_string.decrypt(new int[]{52850, 58, 6, 6, 2, 39, 6, 27, 30, 1});
        String msg = decrypt_string.decrypt(new int[]{19499, 64, 78, 82, 126, 89, 71, 11, 66, 88, 11, 78, 70, 91, 95, 82});
        VADLog.e(tag, msg);
        return params;
    }

    /**
     * Skips entries with an empty key or value. For example, {a=1, b=""} yields {"a":"1"}. A
     * failing put returns the fallback rather than partial JSON, and a null or empty map also
     * returns the fallback.
     */
    public static String mapToJson(HashMap<String, String> data) {
        JSONObject object = new JSONObject();
        String fallback = decrypt_string.decrypt(new int[]{10560});

        if (data != null && data.size() != 0) {
            try {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String key = entry.getKey();
                    String val = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                        try {
                            object.put(key, val);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return fallback;
                        }
                    }
                }
            } catch (Exception e) {
            }

            return object.toString();
        }

        return fallback;
    }

    /**
     * Returns its argument unchanged and is visible only within the package.
     */
    static String passThrough(String data) {
        return data;
    }
}
