/*
 * Base for in-memory queues of cache items, where each subclass supplies accepts() to choose which
 * items it holds. enqueue adds accepted items to pendingItems, and dequeueBatch reads up to
 * config.getMax() of them without removing any. submit later drops the sent items when the result
 * code is in a fixed set. isFull and hasPending compare the pending count with config.getMin() and
 * with one.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.cache.BaseCacheTask;
import com.bytedance.sdk.component.cache.CacheResult;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseRequestQueue<T extends CacheItem> extends BaseCacheTask {

    /**
     * ConcurrentLinkedQueue rejects null elements, so every stored item is non-null and can be
     * read while other threads add items.
     */
    public Queue<T> pendingItems = new ConcurrentLinkedQueue<>();
    private Queue<String> keys;
    public String tag = null;
    public IntRange config;
    public RequestInfo logger;

    public BaseRequestQueue(IntRange capacity, Queue<String> queue, String tag, RequestInfo logger) {
        this.config = capacity;
        this.keys = queue;
        this.logger = logger;
        this.tag = tag;
    }

    /**
     * Null items and items refused by accepts are dropped silently. There is no duplicate check,
     * so the same key can be queued twice.
     */
    public void enqueue(T item) {
        if (pendingItems != null && item != null) {
            if (accepts(item)) {
                pendingItems.offer(item);
            }
        }
    }


    @Override
    public List<CacheItem> dequeueBatch(int size, CacheItem parent, List<String> path, String region) {
        List<CacheItem> result = new ArrayList<>();
        for (T item : pendingItems) {
            if (item == null) {
                break;
            }
            result.add(item);
            if (result.size() == this.config.getMax()) {
                return result;
            }
        }
        return result;
    }

    // For these result codes the given items are dropped from the pending queue.
    private void removeMatching(int statusCode, List<T> src) {
        if (statusCode == -1
                || statusCode == 200
                || statusCode == 509
                || statusCode == -3) {
            Logger2.debug(this.tag
                    + decrypt_string.decrypt(new int[]{22889, 73, 4, 12, 4, 6, 27, 16, 73, 26, 0, 19, 12, 108147})
                    + pendingItems.size(), this.logger);
            if (src == null || src.size() == 0) {
                return;
            }
            if (pendingItems == null || pendingItems.size() == 0) {
                return;
            }
            // Indexes pending items by getKey() so each sent item is matched by key, not by
            // reference. With duplicate keys, only the item last stored under a key is removed.
            HashMap<Object, T> map = new HashMap<>();
            for (T item : pendingItems) {
                if (item != null) {
                    map.put(item.getKey(), item);
                }
            }
            for (T item : src) {
                if (item != null) {
                    T key = map.get(item.getKey());
                    if (key != null) {
                        pendingItems.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Only the first item is checked with accepts, so a mixed list passes if its head is accepted.
     * Success is false only for a null, empty or refused batch. It is true even when the code is
     * outside the removal set and nothing is removed.
     */
    public CacheResult submit(int statusCode, List<T> src) {
        CacheResult cacheResult = new CacheResult();
        if (src == null || src.size() == 0) {
            cacheResult.setSuccess(false);
            return cacheResult;
        }
        if (src.get(0) == null || !accepts(src.get(0))) {
            cacheResult.setSuccess(false);
            return cacheResult;
        }
        removeMatching(statusCode, src);
        cacheResult.setSuccess(true);
        return cacheResult;
    }

    @Override
    public boolean isFull(int statusCode, String region, CacheItem newItem) {
        int currentSize = pendingItems.size();
        int targetSize = config.getMin();
        Logger2.debug(region + decrypt_string.decrypt(new int[]{41736, 40, 107, 96, 109, 107, 99, 77, 126, 109, 102,
                124, 75, 103, 101, 109, 69, 109, 109, 124, 40, 37, 37, 54, 40}) + tag
                + decrypt_string.decrypt(new int[]{47932, 28, 95, 93, 95, 84, 89, 109, 73, 89, 73, 89, 111, 85, 70, 89,
                6}) + currentSize + decrypt_string.decrypt(new int[]{33748, 244, 153, 181, 172, 151, 181, 183, 188, 177,
                151, 187, 161, 186, 160, 238}) + targetSize
                + decrypt_string.decrypt(new int[]{654, 174, 227, 235, 253, 253, 239, 233, 235, 180})
                + ReportHelper.describeCode(statusCode), this.logger);
        return currentSize >= targetSize;
    }


    @Override
    public boolean hasPending(String description) {
        int currentSize = pendingItems.size();
        Logger2.debug(description + decrypt_string.decrypt(new int[]{6670, 46, 109, 102, 107, 109, 101, 72, 98, 123,
                125, 102, 67, 107, 107, 122, 46, 35, 35, 48, 46}) + tag
                + decrypt_string.decrypt(new int[]{192, 224, 163, 161, 163, 168, 165, 145, 181, 165, 181, 165, 147, 169,
                186, 165, 250}) + currentSize, this.logger);
        return currentSize >= 1;
    }
}
