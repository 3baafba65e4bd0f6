/*
 * Builds the queue-based counterpart of the storage chain: one request queue per passing
 * CacheLimits check, in the same check order. All the queues share the passed string queue and
 * request info. Writes go to every queue, while submit, fullness and batch fetch walk the queues
 * in order and take the first success, full report or non-empty batch.
 */
package com.bytedance.sdk.component.cache;

import com.bytedance.sdk.component.cache.queue.BaseRequestQueue;
import com.bytedance.sdk.component.cache.queue.PrimaryRequestQueue;
import com.bytedance.sdk.component.cache.queue.QuaternaryRequestQueue;
import com.bytedance.sdk.component.cache.queue.QuinaryRequestQueue;
import com.bytedance.sdk.component.cache.queue.SecondaryRequestQueue;
import com.bytedance.sdk.component.cache.queue.SenaryRequestQueue;
import com.bytedance.sdk.component.cache.queue.TertiaryRequestQueue;
import com.bytedance.sdk.component.eventlog.impl.config.CacheLimits;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class QueueHandler implements Loader {


    /**
     * Filled only in the constructor; its order decides which queue answers reads first.
     */
    private List<BaseRequestQueue> handlers = new ArrayList<>();

    public QueueHandler(Queue<String> queue, RequestInfo sdkContext) {
        if (CacheLimits.isPrimaryEnabled(sdkContext)) {
            // The primary check pairs with the retry range, the cache check with the interval or
            // batch range, and the rest with the batch range.
            handlers.add(new SenaryRequestQueue(sdkContext.getRetryRange(), queue, sdkContext));
        }
        if (CacheLimits.isCacheEnabled(sdkContext)) {
            sdkContext.getBatchRange();
           IntRange cacheSource;
            // The interval range is preferred, and the batch range is used when it is null,
            // matching the disk store choice in ChainHandler.
            if (sdkContext.getIntervalRange() != null) {
                cacheSource = sdkContext.getIntervalRange();
            } else {
                cacheSource = sdkContext.getBatchRange();
            }
            handlers.add(new TertiaryRequestQueue(cacheSource, queue, sdkContext));
        }
        if (CacheLimits.isFileEnabled(sdkContext)) {
            handlers.add(new PrimaryRequestQueue(sdkContext.getBatchRange(), queue, sdkContext));
        }
        if (CacheLimits.isDbEnabled(sdkContext)) {
            handlers.add(new QuaternaryRequestQueue(sdkContext.getBatchRange(), queue, sdkContext));
        }
        if (CacheLimits.isAssetEnabled(sdkContext)) {
            handlers.add(new SecondaryRequestQueue(sdkContext.getBatchRange(), queue, sdkContext));
        }
        if (CacheLimits.isPluginEnabled(sdkContext)) {
            handlers.add(new QuinaryRequestQueue(sdkContext.getBatchRange(), queue, sdkContext));
        }
    }

    @Override
    public void write(CacheItem request, int sequence) {
        // Unlike ChainHandler.write, this has no null check, timestamp or catch. An exception from
        // any queue reaches the caller and skips the later queues.
        for (BaseRequestQueue handler : handlers) {
            handler.enqueue(request);
        }
    }


    @Override
    public CacheResult query(int sequence, List<CacheItem> requests) {
        // Returns the first successful submit result, otherwise the last queue's result, or null
        // when no queue was added.
        CacheResult cacheResult = null;
        for (BaseRequestQueue handler : handlers) {
            cacheResult = handler.submit(sequence, requests);
            if (cacheResult.isSuccess()) {
                break;
            }
        }
        return cacheResult;
    }

    @Override
    public boolean contains(int sequence, boolean flag, String value, CacheItem request) {
        for (BaseRequestQueue handler : handlers) {
            if (handler.isFull(sequence, value, request)) {
                return true;
            }
        }
        return false;
    }



    @Override
    public List<CacheItem> fetch(int sequence, CacheItem request, List<String> priority) {
        for (BaseRequestQueue handler : handlers) {
            List<CacheItem> items = handler.dequeueBatch(sequence, request, priority, decrypt_string.decrypt(new int[]{5531, 252, 254, 239}));
            if (items != null && items.size() != 0) {
                return items;
            }
        }
        return null;
    }

    @Override
    public List<CacheItem> lookup(int sequence, CacheItem request, String value) {
        return null;
    }
}
