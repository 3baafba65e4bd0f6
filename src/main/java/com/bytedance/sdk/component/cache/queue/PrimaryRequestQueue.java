/*
 * Request queue that keeps only items passing ReportHelper.isKindZeroTwo. Its fixed tag labels it
 * in the base class debug logs.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.Queue;

public class PrimaryRequestQueue extends BaseRequestQueue<CacheItem> {

    public PrimaryRequestQueue(IntRange capacity, Queue<String> queue, RequestInfo logger) {
        super(capacity, queue, decrypt_string.decrypt(new int[]{38696, 105, 76, 109, 94, 77, 70, 92}), logger);
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindZeroTwo(item);
    }
}
