/*
 * Request queue limited to items passing ReportHelper.isKindThreeTwo. Its fixed tag identifies it
 * in the base class debug output.
 */
package com.bytedance.sdk.component.cache.queue;

import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.Queue;

public class TertiaryRequestQueue extends BaseRequestQueue<CacheItem> {

    public TertiaryRequestQueue(IntRange capacity, Queue<String> queue, RequestInfo logger) {
        super(capacity, queue, decrypt_string.decrypt(new int[]{40906, 139, 174, 156, 249}), logger);
    }

    @Override
    public boolean accepts(CacheItem item) {
        return ReportHelper.isKindThreeTwo(item);
    }
}
