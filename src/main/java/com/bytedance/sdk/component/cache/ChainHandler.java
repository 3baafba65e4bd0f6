/*
 * Fans cache operations out over an ordered list of storage backends built from the request info.
 * A backend is added only when its CacheLimits check passes, always in the order SQL store, disk
 * store, event store, pending store, event table, plugin store. Writes go to every backend.
 * Queries, fetches and overflow lookups walk the list in that order and stop at the first backend
 * with a usable answer, so earlier backends take precedence. The list is filled once in the
 * constructor.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;

import com.bytedance.sdk.component.cache.storage.BaseCacheStore;
import com.bytedance.sdk.component.eventlog.impl.cache.local.storage.DiskCacheStore;
import com.bytedance.sdk.component.cache.storage.EventCacheStore;
import com.bytedance.sdk.component.cache.storage.EventCacheTable;
import com.bytedance.sdk.component.cache.storage.PendingItemStore;
import com.bytedance.sdk.component.eventlog.impl.cache.local.storage.PluginCacheStore;
import com.bytedance.sdk.component.cache.storage.SqlCacheStore;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.StatsUtils;
import com.bytedance.sdk.component.eventlog.impl.config.CacheLimits;
import com.bytedance.sdk.component.eventlog.impl.stats.ReportKeys;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ChainHandler implements Loader {

    /**
     * The order of this list sets the precedence of every read method. It is empty when no
     * CacheLimits check passes, and then reads return null or false.
     */
    private List<BaseCacheStore> handlers = new ArrayList<>();

    private RequestInfo sdkContext;
    private DiskCacheStore cacheHandler;
    private PendingItemStore dbHandler;
    private EventCacheStore fileHandler;
    private EventCacheTable assetHandler;
    private PluginCacheStore pluginHandler;
    private SqlCacheStore primaryHandler;
    /**
     * Each range field keeps the range its backend was built with: the retry range for the SQL
     * store and the batch range for most others.
     */
    private IntRange primarySource;

    private IntRange cacheSource;

    private IntRange dbSource;

    private IntRange fileSource;

    private IntRange assetSource;

    private IntRange pluginSource;


    public ChainHandler(RequestInfo sdkContext) {
        this.sdkContext = sdkContext;
        Context context = sdkContext.getContext();
        if (CacheLimits.isPrimaryEnabled(sdkContext)) {
            primarySource = this.sdkContext.getRetryRange();
            primaryHandler = new SqlCacheStore(context, primarySource, this.sdkContext);
            handlers.add(primaryHandler);
        }
        if (CacheLimits.isCacheEnabled(sdkContext)) {
            // The disk store prefers the interval range and falls back to the batch range only
            // when the interval range is null.
            if (this.sdkContext.getIntervalRange() != null) {
                cacheSource = this.sdkContext.getIntervalRange();
            } else {
                cacheSource = this.sdkContext.getBatchRange();
            }
            cacheHandler = new DiskCacheStore(context, cacheSource, this.sdkContext);
            handlers.add(cacheHandler);
        }
        if (CacheLimits.isFileEnabled(sdkContext)) {
            fileSource = this.sdkContext.getBatchRange();
            fileHandler = new EventCacheStore(context, fileSource, this.sdkContext);
            handlers.add(fileHandler);
        }
        if (CacheLimits.isDbEnabled(sdkContext)) {
            dbSource = this.sdkContext.getBatchRange();
            dbHandler = new PendingItemStore(context, dbSource, this.sdkContext);
            handlers.add(dbHandler);
        }
        if (CacheLimits.isAssetEnabled(sdkContext)) {
            assetSource = this.sdkContext.getBatchRange();
            assetHandler = new EventCacheTable(context, assetSource, this.sdkContext);
            handlers.add(assetHandler);
        }
        if (CacheLimits.isPluginEnabled(sdkContext)) {
            pluginSource = this.sdkContext.getBatchRange();
            pluginHandler = new PluginCacheStore(context, pluginSource, this.sdkContext);
            handlers.add(pluginHandler);
        }

    }

    @Override
    public void write(CacheItem request, int sequence) {
        if (request == null) {
            return;
        }
        try {
            // The creation time is stamped once before the loop, so every backend receives the
            // item with the same timestamp. The sequence argument is not used here.
            request.setCreatedAt(System.currentTimeMillis());
            for (BaseCacheStore handler : handlers) {
                handler.enqueue(request);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            StatsUtils.record(ReportKeys.CacheStats.writeFailed(), 1, sdkContext);
        }
    }


    @Override
    public CacheResult query(int sequence, List<CacheItem> requests) {
        Logger2.debug(decrypt_string.decrypt(new int[]{22218, 174, 168, 137, 171, 169, 162, 175, 234, 162, 171, 164, 174, 166, 175, 152, 175, 185, 191, 166, 190, 234, 185, 190, 171, 184, 190}), sdkContext);
        CacheResult cacheResult = null;
        // Returns the first successful result. If none succeeds, the last backend's result is
        // returned, and null when the list is empty.
        for (BaseCacheStore handler : handlers) {
            cacheResult = handler.buildResult(sequence, requests);
            if (cacheResult.isSuccess()) {
                break;
            }
        }
        Logger2.debug(decrypt_string.decrypt(new int[]{54688, 196, 194, 227, 193, 195, 200, 197, 128, 200, 193, 206, 196, 204, 197, 242, 197, 211, 213, 204, 212, 128, 197, 206, 196}), sdkContext);
        return cacheResult;
    }

    @Override
    public boolean contains(int sequence, boolean flag, String value, CacheItem request) {
        // Returns true as soon as any backend reports itself full for this sequence and value. The
        // flag argument is not consulted.
        for (BaseCacheStore handler : handlers) {
            if (handler.isFull(sequence, value, request)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first non-empty overflow list in backend order, or null when every backend gives
     * null or an empty list, so an empty list is never returned.
     */
    public List<CacheItem> findRecords(CacheItem request, int sequence, int priority) {
        for (BaseCacheStore handler : handlers) {
            List<CacheItem> items = handler.getOverflowItems(priority, sequence, request);
            if (items != null && items.size() != 0) {
                return items;
            }
        }
        return null;
    }

    @Override
    public List<CacheItem> fetch(int sequence, CacheItem request, List<String> priority) {
        // Uses the same first-non-empty rule as findRecords and passes a fixed tag string as the
        // last argument to each backend's batch dequeue.
        for (BaseCacheStore handler : handlers) {
            List<CacheItem> items = handler.dequeueBatch(sequence, request, priority,
                    decrypt_string.decrypt(new int[]{48430, 74, 76}));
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
