/*
 * Request queue that admits only items passing ReportHelper.isKindOneTwo. A fixed tag names it in
 * the inherited debug logs.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.Queue;

public class QuaternaryRequestQueue extends BaseRequestQueue<CacheItem> {

    public QuaternaryRequestQueue(IntRange capacity, Queue<String> queue, RequestInfo logger) {
        super(capacity, queue, decrypt_string.decrypt(new int[]{49507, 49, 6, 2, 15, 48, 23, 2, 23, 16}), logger);
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindOneTwo(item);
    }
}
