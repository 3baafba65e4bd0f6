package com.bytedance.sdk.component.cache;

import com.bytedance.sdk.component.event.api.CacheItem;

import java.util.List;

/**
 * One holder of waiting events, in memory or in a table: which events it takes, whether it holds
 * enough to send, and the next batch to send.
 */
public abstract class BaseCacheTask {
    public abstract boolean accepts(CacheItem item);

    public abstract List<CacheItem> dequeueBatch(int size, CacheItem parent, List<String> path, String region);

    public abstract boolean isFull(int statusCode, String region, CacheItem newItem);

    public abstract boolean hasPending(String description);
}
