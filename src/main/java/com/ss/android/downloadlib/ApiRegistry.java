package com.ss.android.downloadlib;

import com.ss.android.download.api.config.ApiProvider;

/**
 * Holds the host's provider of per-key download APIs.
 */
public class ApiRegistry {
    private static final ApiRegistry INSTANCE = new ApiRegistry();
    private volatile ApiProvider provider;

    public static ApiRegistry getInstance() {
        return INSTANCE;
    }

    public ApiProvider getProvider() {
        return provider;
    }

    public void setProvider(ApiProvider provider) {
        this.provider = provider;
    }
}
