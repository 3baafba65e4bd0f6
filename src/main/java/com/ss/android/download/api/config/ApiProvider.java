package com.ss.android.download.api.config;

import com.ss.android.download.api.DownloadApi;

/**
 * Gives a business line its own DownloadApi under a key.
 */
public interface ApiProvider {

    boolean hasApi(String key);

    DownloadApi getApi(String key);
}
