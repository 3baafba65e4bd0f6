package com.ss.android.socialbase.downloader.network;

import java.io.IOException;

/**
 * The answer to a HEAD request: status and headers, no body.
 */
public interface DownloadResponse {

    String getHeader(String name);

    int getResponseCode() throws IOException;

    void release();
}
