package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.network.DownloadResponse;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;

/**
 * What the answer to a download's first request says about the file.
 */
public class ResponseInfo {
    public final int responseCode;
    private final DownloadResponse response;

    public ResponseInfo(String url, DownloadResponse response) throws IOException {
        this.response = response;
        this.responseCode = response.getResponseCode();
    }

    private String header(String name) {
        return DownloadUtils.getResponseHeader(response, name);
    }

    public String getMimeType() {
        return header("Content-Type");
    }

    /**
     * The server serves byte ranges: it answered one, or says it accepts them.
     */
    public boolean isRangeSupported() {
        return responseCode == 206 || "bytes".equalsIgnoreCase(header("Accept-Ranges"));
    }

    /**
     * The answer holds the whole file from its first byte, whatever range was asked for.
     */
    public boolean isPartialSupported() {
        return responseCode == 200;
    }

    public String getETag() {
        return header("ETag");
    }

    public String getLastModified() {
        return header("Last-Modified");
    }

    public String getCacheControl() {
        return header("Cache-Control");
    }

    public long getCacheMaxAge() {
        return DownloadUtils.parseMaxAge(getCacheControl());
    }

    public String getContentLengthHeader() {
        return header("Content-Length");
    }

    /**
     * The length of this answer's body, -1 when not given.
     */
    public long getExpectedLength() {
        String length = getContentLengthHeader();
        if (TextUtils.isEmpty(length)) {
            return -1;
        }
        try {
            return Long.parseLong(length.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean isChunked() {
        return "chunked".equalsIgnoreCase(header("Transfer-Encoding"));
    }
}
