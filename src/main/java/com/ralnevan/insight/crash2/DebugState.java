package com.ralnevan.insight.crash2;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.InsightConfig;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.fileutil.IoUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The transport of reports to the collector: where each kind goes, how bodies are packed
 * (compressed, encrypted) and the requests themselves.
 */
public final class DebugState {
    public enum NetworkType {
        NONE, WIFI, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G
    }

    /**
     * Outcome of one upload: the HTTP code (-1 when none came) and the reply text.
     */
    public static final class Result {
        private final int code;
        private final String body;

        Result(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public boolean isSuccess() {
            return code == HttpURLConnection.HTTP_OK;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }

    private DebugState() {
    }

    /**
     * Where batched events go.
     */
    public static String newKey() {
        return AppContext.getConfig().getEventUrl();
    }

    /**
     * Where crash and ANR reports go.
     */
    public static String cacheKey() {
        return AppContext.getConfig().getCrashUrl();
    }

    /**
     * Where reports with files attached go.
     */
    public static String newTempKey() {
        return AppContext.getConfig().getCrashUrl();
    }

    public static boolean shouldCompress() {
        return AppContext.getConfig().isCompress();
    }

    public static boolean shouldEncrypt() {
        return AppContext.getConfig().getEncryptImpl() != null;
    }

    /**
     * A packed report: compressed and encrypted as the config says.
     */
    public static Result writeRecord(String url, String body) {
        return send(url, null, body.getBytes(StandardCharsets.UTF_8), shouldCompress(), shouldEncrypt());
    }

    /**
     * A report sent as plain JSON.
     */
    public static Result writeRecordDirect(String url, String body) {
        return send(url, null, body.getBytes(StandardCharsets.UTF_8), false, false);
    }

    /**
     * The report as a form field and the existing files zipped into one part.
     */
    public static Result writeRecordWithFiles(String url, String body, File... files) {
        if (url == null) {
            return new Result(-1, null);
        }
        try {
            HttpUploader uploader = new HttpUploader(url, AppContext.getConfig().getAppId(), shouldCompress());
            uploader.addEncryptedField("json", body, shouldEncrypt());
            uploader.writeFiles("logs.zip", files);
            return new Result(HttpURLConnection.HTTP_OK, uploader.readResponse());
        } catch (Throwable t) {
            InsightLogger.logWarnThrowable(t);
            return new Result(-1, null);
        }
    }

    /**
     * A report stored by an earlier run, sent the way it was stored.
     */
    public static boolean sendStored(String url, JSONObject body, Map<String, String> headers, boolean encrypted,
                                     boolean gzip) {
        if (body == null) {
            return false;
        }
        return send(url, headers, body.toString().getBytes(StandardCharsets.UTF_8), gzip, encrypted).isSuccess();
    }

    /**
     * Posts the bytes and returns the reply, or null when the request failed.
     */
    public static byte[] post(String url, Map<String, String> headers, byte[] body) {
        Result result = send(url, headers, body, false, false);
        return result.isSuccess() && result.getBody() != null ? result.getBody().getBytes(StandardCharsets.UTF_8) : null;
    }

    private static Result send(String url, Map<String, String> headers, byte[] body, boolean gzip, boolean encrypt) {
        if (url == null) {
            return new Result(-1, null);
        }
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            if (gzip) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                GZIPOutputStream zip = new GZIPOutputStream(packed);
                zip.write(body);
                zip.close();
                body = packed.toByteArray();
            }
            InsightConfig.Encryptor encryptor = AppContext.getConfig().getEncryptImpl();
            if (encrypt && encryptor != null) {
                body = encryptor.encrypt(body);
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            if (encrypt && encryptor != null) {
                connection.setRequestProperty("X-Encrypted", "1");
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            out = connection.getOutputStream();
            out.write(body);
            out.flush();
            int code = connection.getResponseCode();
            in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
            }
            return new Result(code, reply.toString("UTF-8"));
        } catch (Throwable t) {
            InsightLogger.logWarnThrowable(t);
            return new Result(-1, null);
        } finally {
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
