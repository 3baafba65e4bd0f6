package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.IOException;

/**
 * The answer to one segment request: its url, status and the headers the segments compare.
 */
public class HttpResponse {
    public final String url;
    public final DownloadConnection connection;
    public final int responseCode;

    public HttpResponse(String url, DownloadConnection connection) throws IOException {
        this.url = url;
        this.connection = connection;
        this.responseCode = connection.getResponseCode();
    }

    public boolean isPartialContent() {
        return responseCode == 206;
    }

    public boolean isSuccessful() {
        return responseCode >= 200 && responseCode < 300;
    }

    public String getContentRange() {
        return connection.getHeader("Content-Range");
    }

    public String getEtag() {
        return connection.getHeader("ETag");
    }

    /**
     * The whole file's length: from Content-Range for a partial answer, else Content-Length; -1
     * when unknown.
     */
    public long getTotalLength() {
        if (isPartialContent()) {
            return DownloadUtils.parseTotalLength(getContentRange());
        }
        return DownloadUtils.getContentLength(connection);
    }
}
