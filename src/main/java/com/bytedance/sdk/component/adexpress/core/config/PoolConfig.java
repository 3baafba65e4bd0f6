package com.bytedance.sdk.component.adexpress.core.config;

import com.bytedance.sdk.component.download.UrlLoader;

/**
 * The host's limits for the template cache and the WebView pool, and the loader templates are
 * fetched with.
 */
public interface PoolConfig {
    int getMaxTemplateCount();

    String getDefaultCacheKey();

    UrlLoader newUrlLoader();

    int getMaxPoolSize();

    int getMaxSpareSize();
}
