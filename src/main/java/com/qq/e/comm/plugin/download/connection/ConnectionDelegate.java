package com.qq.e.comm.plugin.download.connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The route tried before the plain connection when the speed policy asks for it: the same request
 * (URL, method, headers, timeouts) on a connection of its own, made at once. getErrorCode is 0
 * when it answered; otherwise the plain connection is used and this one is closed.
 */
class ConnectionDelegate {
    private HttpURLConnection connection;
    private int errorCode;
    private int responseCode;
    private int statusFlags;
    private String statusMessage;

    ConnectionDelegate(HttpURLConnection source, int statusFlags, String statusMessage) {
        this.statusFlags = statusFlags;
        this.statusMessage = statusMessage;
        try {
            connection = (HttpURLConnection) new URL(source.getURL().toString()).openConnection();
            connection.setRequestMethod(source.getRequestMethod());
            connection.setConnectTimeout(source.getConnectTimeout());
            connection.setReadTimeout(source.getReadTimeout());
            for (Map.Entry<String, List<String>> header : source.getRequestProperties().entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            responseCode = connection.getResponseCode();
            if (responseCode != 200 && responseCode != 206) {
                errorCode = responseCode;
            }
        } catch (IOException | RuntimeException e) {
            errorCode = -1;
            this.statusMessage = e.getMessage();
        }
    }

    int getErrorCode() {
        return errorCode;
    }

    int getResponseCode() {
        return responseCode;
    }

    int getStatusFlags() {
        return statusFlags;
    }

    String getStatusMessage() {
        return statusMessage;
    }

    long getContentLength() {
        return connection == null ? -1 : connection.getContentLength();
    }

    InputStream getInputStream() throws IOException {
        return connection == null ? null : connection.getInputStream();
    }

    String getContentType() {
        return connection == null ? null : connection.getContentType();
    }

    String getContentRange() {
        return connection == null ? null : connection.getHeaderField("Content-Range");
    }

    void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
