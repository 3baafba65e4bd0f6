package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.cache.CachePolicy;

import java.util.concurrent.ExecutorService;

/**
 * How an image loader is set up: its cache sizes and folder, the executor its loads run on, and
 * the host's network fetcher.
 */
public class ImageLoaderConfig {
    private final CachePolicy cachePolicy;
    private final ExecutorService executor;
    private final RequestExecutor requestExecutor;

    public ImageLoaderConfig(CachePolicy cachePolicy, ExecutorService executor, RequestExecutor requestExecutor) {
        this.cachePolicy = cachePolicy;
        this.executor = executor;
        this.requestExecutor = requestExecutor;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public RequestExecutor getRequestExecutor() {
        return requestExecutor;
    }
}
