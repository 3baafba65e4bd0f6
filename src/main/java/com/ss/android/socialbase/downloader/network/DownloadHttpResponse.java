package com.ss.android.socialbase.downloader.network;

import org.json.JSONObject;

/**
 * A connection that keeps a log of its request for the monitor and wants to hear of read errors.
 */
public interface DownloadHttpResponse {

    String getConnectionInfo();

    String getRequestLog();

    void fillMonitorJson(JSONObject json, boolean failed);

    void onError(Throwable throwable);

    /** Where the body of this response starts in the file. */
    void setStartOffset(long startOffset);
}
