package com.bytedance.sdk.component.eventlog.impl.cache.local.storage;

import android.content.Context;

import com.bytedance.sdk.component.cache.storage.EventCacheStore;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.x.f.it.range.IntRange;

/**
 * The store of the cache events (kind 3, priority 2), kept in the host's fallback table.
 */
public class DiskCacheStore extends EventCacheStore {
    public DiskCacheStore(Context context, IntRange limits, RequestInfo request) {
        super(context, limits, request);
    }

    @Override
    public String getTableName() {
        FetchListener listener = request.getFetchListener();
        return listener != null ? listener.getFallbackTableName() : null;
    }

    @Override
    public byte getKind() {
        return 3;
    }

    @Override
    public byte scheduleFlush() {
        return 2;
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindThreeTwo(item);
    }
}
