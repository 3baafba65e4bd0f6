package com.bytedance.sdk.component.cache;

import com.bytedance.sdk.component.event.api.CacheItem;

import java.util.List;

/**
 * Where events wait before upload: write one, learn whether enough wait, fetch the next batch,
 * and settle a sent batch by its result code.
 */
public interface Loader {
    void write(CacheItem request, int sequence);

    CacheResult query(int sequence, List<CacheItem> requests);

    boolean contains(int sequence, boolean flag, String value, CacheItem request);

    List<CacheItem> fetch(int sequence, CacheItem request, List<String> priority);

    List<CacheItem> lookup(int sequence, CacheItem request, String value);
}
