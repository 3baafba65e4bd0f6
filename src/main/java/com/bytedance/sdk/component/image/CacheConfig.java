package com.bytedance.sdk.component.image;

/**
 * Which caches a request may use: memory, disk, and whether to look in every cache of the loader
 * rather than only this config's own.
 */
public interface CacheConfig {
    boolean isMemoryCacheEnabled();

    boolean isDiskCacheEnabled();

    boolean searchAllCaches();
}
