package com.bytedance.sdk.component.eventlog.api;

import com.bytedance.sdk.component.event.api.CacheItem;

import java.util.List;

/**
 * A host's own way to send the event log's batches, used instead of the uploader when given.
 */
public interface EventSender {
    void send(List<CacheItem> events, UploadCallback callback);
}
