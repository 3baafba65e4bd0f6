package com.bytedance.sdk.component.log;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.RequestInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Adds to one of the event log's running counts, when the host has monitoring on.
 */
public class StatsUtils {
    public static void record(AtomicLong counter, long count, RequestInfo requestInfo) {
        if (counter == null || requestInfo == null) {
            return;
        }
        CacheDecoder decoder = requestInfo.getCacheDecoder();
        if (decoder != null && decoder.isMonitorEnabled()) {
            counter.getAndAdd(count);
        }
    }
}
