/*
 * Request queue holding only items for which ReportHelper.isKindOneThree is true. Its constructor
 * passes a fixed tag used in the base class logs.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.Queue;

public class SecondaryRequestQueue extends BaseRequestQueue<CacheItem> {

    public SecondaryRequestQueue(IntRange capacity, Queue<String> queue, RequestInfo logger) {
        super(capacity, queue, decrypt_string.decrypt(new int[]{58549, 247, 212, 193, 214, 221, 230, 193, 212, 193, 198}), logger);
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindOneThree(item);
    }
}
