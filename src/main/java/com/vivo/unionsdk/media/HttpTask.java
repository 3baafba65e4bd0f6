/*
 * Runs one HTTP request as a SafetyTask and reports the outcome to a DataLoadListener. doTask does
 * nothing unless DynamicShortcutManager is enabled. It then opens the connection, writes the
 * params as a form-encoded or JSON body after adding a signing pair, and on a 200 response reads
 * the whole body, turns it into a JSONObject and passes it to the parser. Failures are reported as
 * TaskInfo codes: 0 for an exception, 1 for a parse failure, and 2 for a non-OK response or a
 * stream-close failure. The stream and the connection are released in finally.
 */
package com.vivo.unionsdk.media;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpTask extends SafetyTask {
    private String url;
    /**
     * doTask puts the signing pair into this map, so the caller's own map is changed.
     */
    private HashMap<String, String> params;
    // 1 为 GET，其余为 POST
    private int requestMode = 0;
    private DataLoadListener callback;
    private BaseParser parser;
    /**
     * When true, a JSON Content-Type header is set and the body is params as a JSONObject instead
     * of form pairs.
     */
    private boolean useJson = false;
    private static final Charset CHARSET = StandardCharsets.UTF_8;

    public HttpTask(HashMap<String, String> params, int requestMode, String url, DataLoadListener callback, BaseParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestMode = requestMode;
    }

    /**
     * Each pair becomes key=value followed by '&', with the trailing '&' kept. For example {a:"x
     * y"} gives "a=x+y&" because URLEncoder turns spaces into '+'. A null value is replaced by the
     * decoded placeholder, and an encoding error replaces the whole result with that same
     * placeholder.
     */
    private String encodeParams(Map<String, String> params) {
        String getcolor =decrypt_string.decrypt(new int[]{33183});
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET.name()));
                encodedParams.append('=');
                encodedParams.append(
                        entry.getValue() == null ? getcolor : URLEncoder.encode(entry.getValue(), CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (final UnsupportedEncodingException e) {
            return getcolor;
        }
    }

    @Override
    public void doTask() {
        String TAG = decrypt_string.decrypt(new int[]{10315, 5, 46, 63, 60, 36, 57, 32, 31, 42, 56, 32});
        String err = decrypt_string.decrypt(new int[]{35026, 177, 190, 189, 161, 183, 242, 183, 170, 177, 183, 162, 166, 187, 189, 188});
        // When disabled, the task returns without any callback, so listeners hear nothing.
        if (!DynamicShortcutManager.getInstance().getEnabled()) return;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        try {

            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            if (requestMode == 1) {
                urlConnection.setRequestMethod("GET");
            } else {
                urlConnection.setRequestMethod("POST");
            }
            // Only a 5000 ms connect timeout is set here; reading the response has no timeout.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setDoInput(true);
            urlConnection.setInstanceFollowRedirects(true);
            if (useJson) {
                urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{27889, 178, 158, 159, 133, 148, 159, 133, 220, 165, 136, 129, 148}), decrypt_string.decrypt(new int[]{38024, 233, 248, 248, 228, 225, 235, 233, 252, 225, 231, 230, 167, 226, 251, 231, 230, 179, 168, 253, 252, 238, 165, 176}));
            }
            if (null != params) {
                // The pair is added only when the helper returns at least two entries and both are
                // non-empty; an existing key with the same name is overwritten.
                String[] signParam = UrlHelpers.getSignParamForPostRequest(params);
                if (signParam.length > 1) {
                    String key = signParam[0];
                    String value = signParam[1];
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
                // A body needs an output-enabled connection on every HttpURLConnection.
                urlConnection.setDoOutput(true);
                // Any params map, even an empty one, opens the output stream and sends a body.
                PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                if (useJson) {
                    JSONObject jsonObject = new JSONObject(params);
                    out.write(jsonObject.toString());
                } else {
                    out.write(encodeParams(params));
                }
                out.flush();
                // Closing the writer ends the request body before getResponseCode sends the
                // request and waits for the reply.
                out.close();
            }

            // 如果响应成功，那么解析下信息
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                inputStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, CHARSET));
                StringBuilder sb = new StringBuilder();
                String line;
                while (true) {
                    // readLine drops line terminators, so each line is joined back with a decoded
                    // separator before the JSON is parsed.
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    sb.append(decrypt_string.decrypt(new int[]{3455, 114, 117}));
                }
                try {
                    // Invalid JSON or a parser error both land in the catch below and are reported
                    // as code 1.
                    ParsedData p = parser.parseData(new JSONObject(sb.toString()));
                    if (callback != null) {
                        callback.onDataLoadSucceeded(p);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new TaskInfo(1));
                    }
                    LOG.e(TAG, decrypt_string.decrypt(new int[]{12579, 83, 66, 81, 80, 70, 3, 70, 91, 64, 70, 83, 87, 74, 76, 77}), e);
                }
            } else {  // 不是一个RES_OK响应
                // This branch is also taken for a 200 response when parser is null. A
                // DownloadCallback gets the raw stream, and the stream is closed in finally once
                // handleStream returns, so it must be read before then.
                if (callback instanceof DownloadCallback) {
                    inputStream = urlConnection.getInputStream();
                    if (inputStream == null) {
                        callback.onDataLoadFailed(new TaskInfo(2));
                    } else {
                        ((DownloadCallback)callback).handleStream(inputStream);
                    }
                } else {
                    if (callback != null) {
                        callback.onDataLoadFailed(new TaskInfo(2));
                    }
                }
                return;
            }
        } catch (Exception e) {
            // Any exception from connecting, writing or reading the response code ends here with
            // code 0.
            if (callback != null) {
                callback.onDataLoadFailed(new TaskInfo(0));
            }
            String httpErr = decrypt_string.decrypt(new int[]{13022, 172, 187, 175, 254, 187, 166, 189, 187, 174, 170, 183, 177, 176});
            LOG.e(TAG, httpErr, e);
        } finally {
            // A failure to close reports code 2 on top of any callback already made above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    LOG.e(TAG, err, e1);
                    if (callback != null) {
                        callback.onDataLoadFailed(new TaskInfo(2));
                    }
                }
            }
            if (urlConnection != null) {
                // Releases the connection in every path, including the early return for non-OK
                // responses.
                urlConnection.disconnect();
            }
        }
    }
}
