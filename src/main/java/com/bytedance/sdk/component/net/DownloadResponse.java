package com.bytedance.sdk.component.net;

import android.os.Bundle;

import java.io.File;
import java.util.Map;

/**
 * What a request of the network client came back with: status, headers, the body as text or
 * bytes (or the file it was saved to), the times the request went out and the answer came back,
 * and the client's extras.
 */
public class DownloadResponse {
    private final boolean successful;
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final String body;
    private final long sentRequestTime;
    private final long receivedResponseTime;
    private byte[] bytes;
    private File file;
    private Bundle extra;

    public DownloadResponse(boolean successful, int code, String message, Map<String, String> headers, String body,
            long sentRequestTime, long receivedResponseTime) {
        this.successful = successful;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentRequestTime = sentRequestTime;
        this.receivedResponseTime = receivedResponseTime;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** Same as isSuccessful, under the name some callers use. */
    public boolean isSuccess() {
        return successful;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    /** Same as getBody, under the name some callers use. */
    public String getBodyString() {
        return body;
    }

    public byte[] getBodyBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Same as setBytes, under the name some callers use. */
    public void setBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getSentRequestTime() {
        return sentRequestTime;
    }

    public long getReceivedResponseTime() {
        return receivedResponseTime;
    }

    public Bundle getExtra() {
        return extra;
    }

    public void setExtra(Bundle extra) {
        this.extra = extra;
    }
}
