package com.bytedance.sdk.component.image.impl.config;

import com.bytedance.sdk.component.cache.CachePolicy;
import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.RequestExecutor;

import java.util.concurrent.ExecutorService;

public class LoaderConfigBuilder {
    private CachePolicy cachePolicy;
    private ExecutorService executor;
    private RequestExecutor requestExecutor;

    public LoaderConfigBuilder setCacheConfig(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
        return this;
    }

    public LoaderConfigBuilder setExecutor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    public LoaderConfigBuilder setRequestExecutor(RequestExecutor requestExecutor) {
        this.requestExecutor = requestExecutor;
        return this;
    }

    public ImageLoaderConfig build() {
        return new ImageLoaderConfig(cachePolicy, executor, requestExecutor);
    }
}
