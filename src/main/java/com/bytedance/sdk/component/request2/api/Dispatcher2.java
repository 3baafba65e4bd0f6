package com.bytedance.sdk.component.request2.api;

import com.bytedance.sdk.component.event.api.CacheItem;

/**
 * Moves one event log's events from its stores to the uploader.
 */
public interface Dispatcher2 {
    void preload();

    void refresh();

    void request(CacheItem cacheItem);
}
