/*
 * Runs a request as a blocking GET over HttpURLConnection and wraps the result in a NetResponse
 * holding a code, body bytes, a message and optional headers. call reads the whole body into
 * memory. When the request asks for it, call also collects the first value of each response
 * header. Malformed-URL and I/O failures are logged and reported through the message, with code 0
 * and a null body, instead of being thrown. The stream, buffer and connection are released in the
 * finally block.
 */
package com.bytedance.sdk.component.network.http;

import android.util.Log;

import com.bytedance.sdk.component.network.RequestExecutor;
import com.bytedance.sdk.component.network.Request;
import com.bytedance.appinit.util.StreamUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpFetcher implements RequestExecutor<NetResponse> {

    @Override
    public NetResponse<byte[]> call(Request request) {
        HttpURLConnection connection = null;
        byte[] responseBody = null;
        String message = null;
        // Stays 0 unless the body is read to the end; it is then set to 200 whatever status the
        // server reported.
        int code = 0;
        Map<String, String> headers = null;
        InputStream is = null;
        ByteArrayOutputStream outputStream = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Connecting and reading each time out after 5000 ms, and a timeout arrives as an
            // IOException below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            is = connection.getInputStream();
            // The body is copied in 1024-byte chunks until read returns -1. getInputStream throws
            // an IOException for error statuses, so those responses go to the catch instead.
            byte[] buffer = new byte[1024];
            int bytesRead;
            outputStream = new ByteArrayOutputStream();
            while ((bytesRead = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            code = 200;
            responseBody = outputStream.toByteArray();
            // Headers are gathered only when the request asks for them; otherwise headers stays
            // null.
            if (request.shouldExtractHeaders()) {
                headers = extractHeaders(connection);
            }
            // 成功时也携带一条结果消息
            message = decrypt_string.decrypt(new int[]{7414, 133, 131, 149, 149, 147, 133, 133});
        } catch (MalformedURLException e) {
            Log.w(decrypt_string.decrypt(new int[]{35724, 197, 226, 248, 233, 254, 226, 237, 224, 196, 248, 248, 252, 207, 224, 229, 233, 226, 248}), decrypt_string.decrypt(new int[]{5658, 87, 123, 118, 124, 117, 104, 119, 127, 126, 79, 72, 86, 95, 98, 121, 127, 106, 110, 115, 117, 116, 32}) + e.getMessage());
            // The exception message becomes the response message, so callers tell a failure apart
            // by code 0 and a null body.
            message = e.getMessage();
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{35724, 197, 226, 248, 233, 254, 226, 237, 224, 196, 248, 248, 252, 207, 224, 229, 233, 226, 248}), decrypt_string.decrypt(new int[]{62246, 111, 105, 99, 94, 69, 67, 86, 82, 79, 73, 72, 28}) + e.getMessage());
            message = e.getMessage();
        } finally {
            // Closing runs even after a failure. disconnect is guarded because the exception may
            // come before openConnection returns.
            StreamUtils.close(is);
            StreamUtils.close(outputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return new NetResponse<>(code, responseBody, message, headers);
    }


    /**
     * Keeps only the first value for each header name. HttpURLConnection also lists the status
     * line under a null key, which HashMap accepts, so the map can hold a null key.
     */
    private Map<String, String> extractHeaders(HttpURLConnection connection) {
        Map<String, String> headers = new HashMap<>();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        for (String key : headerFields.keySet()) {
            List<String> values = headerFields.get(key);
            if (values != null && values.size() > 0) {
                headers.put(key, values.get(0));
            }
        }
        return headers;
    }
}
