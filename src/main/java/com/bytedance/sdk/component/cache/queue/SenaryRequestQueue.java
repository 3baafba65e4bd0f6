/*
 * Request queue restricted to items passing ReportHelper.isKindZeroOne. It shares all queue
 * behaviour with the base class and logs under a fixed tag.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.Queue;

public class SenaryRequestQueue extends BaseRequestQueue<CacheItem> {

    public SenaryRequestQueue(IntRange capacity, Queue<String> queue, RequestInfo logger) {
        super(capacity, queue, decrypt_string.decrypt(new int[]{41433, 145, 176, 190, 177, 152, 189}), logger);
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindZeroOne(item);
    }
}
