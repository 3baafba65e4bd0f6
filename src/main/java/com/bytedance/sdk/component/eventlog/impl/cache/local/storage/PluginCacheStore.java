package com.bytedance.sdk.component.eventlog.impl.cache.local.storage;

import android.content.Context;

import com.bytedance.sdk.component.cache.storage.EventCacheStore;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.x.f.it.range.IntRange;

/**
 * The store of the plug-in events (kind 2, priority 3), kept in the host's aux table.
 */
public class PluginCacheStore extends EventCacheStore {
    public PluginCacheStore(Context context, IntRange limits, RequestInfo request) {
        super(context, limits, request);
    }

    @Override
    public String getTableName() {
        FetchListener listener = request.getFetchListener();
        return listener != null ? listener.getAuxTableName() : null;
    }

    @Override
    public byte getKind() {
        return 2;
    }

    @Override
    public byte scheduleFlush() {
        return 3;
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindTwoThree(item);
    }
}
