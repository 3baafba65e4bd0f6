package com.bytedance.report.send;

import android.text.TextUtils;

import com.bytedance.appinit.util.Logger2;
import com.bytedance.appinit.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Posts reports over HttpURLConnection. The collector's address is a setting: the host app puts it
 * into its extra parameters under BASE_URL_KEY.
 */
public final class HttpClient {
    public static final String BASE_URL_KEY = "report_base_url";

    private HttpClient() {
    }

    /**
     * The configured collector address without a trailing slash, or null when none is set.
     */
    public static String getBaseUrl(Map<String, Object> params) {
        Object value = params == null ? null : params.get(BASE_URL_KEY);
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return null;
        }
        String base = value.toString();
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    /**
     * Never throws: a request without a usable URL or one that fails gives code -1.
     */
    public static HttpResponse2 execute(HttpRequest request) {
        if (request.url == null || !request.url.startsWith("http")) {
            return new HttpResponse2(-1, null);
        }
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            byte[] body = request.body;
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (request.compress) {
                body = gzip(body);
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setFixedLengthStreamingMode(body.length);
            out = connection.getOutputStream();
            out.write(body);
            out.flush();
            int code = connection.getResponseCode();
            in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, read);
                }
            }
            return new HttpResponse2(code, reply.toString("UTF-8"));
        } catch (Throwable t) {
            Logger2.logWarning(t);
            return new HttpResponse2(-1, null);
        } finally {
            StreamUtils.close(out);
            StreamUtils.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] gzip(byte[] data) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(data);
        gzip.close();
        return bytes.toByteArray();
    }
}
