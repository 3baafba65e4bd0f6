package com.ss.android.socialbase.downloader.network;

import java.util.Map;

/**
 * Receives the headers fetched for a url, or null when there is no url.
 */
public interface HeadersCallback {

    void onHeaders(Map<String, String> headers);
}
