package com.bytedance.sdk.component.cache.storage;

import com.bytedance.sdk.component.event.api.CacheItem;

import java.util.List;

/**
 * The table work of an event store: read rows, with or without a count, and delete rows.
 */
public interface CacheOperations {
    List<CacheItem> queryItems(int maxCount, String extraWhere, int sortType);

    List<CacheItem> loadItems(String extraWhere, int sortType);

    String delete(List<CacheItem> items);
}
