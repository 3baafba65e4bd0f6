package com.ss.android.download.api.config;

import java.util.Map;

/**
 * The host's network, through which the download library sends its own requests.
 */
public interface DownloadListener {

    void execute(String method, String url, Map<String, Object> params, HttpCallback callback);

    void post(String url, byte[] body, String contentType, int flags, HttpCallback callback);
}
