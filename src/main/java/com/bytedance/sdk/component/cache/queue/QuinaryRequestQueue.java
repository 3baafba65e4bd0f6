/*
 * Request queue filtered by ReportHelper.isKindTwoThree. All storage, batching and removal come
 * from the base class, and a fixed tag labels its logs.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.Queue;

public class QuinaryRequestQueue extends BaseRequestQueue<CacheItem> {

    public QuinaryRequestQueue(IntRange capacity, Queue<String> queue, RequestInfo logger) {
        super(capacity, queue, decrypt_string.decrypt(new int[]{50224, 127, 68, 88, 85, 66}), logger);
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindTwoThree(item);
    }
}
