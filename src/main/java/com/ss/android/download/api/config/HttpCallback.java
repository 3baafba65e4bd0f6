package com.ss.android.download.api.config;

/**
 * Hears the answer to a request sent through the host's network.
 */
public interface HttpCallback {

    void onResponse(String response);

    void onError(Throwable throwable);
}
