package com.bytedance.sdk.component.request2.api;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;

import java.util.List;
import java.util.Map;

/**
 * One event log as the host and the providers see it.
 */
public interface RequestInterface {
    Dispatcher2 getDispatcher();

    CacheDecoder getSettings();

    RequestInfo getConfig();

    void setFetchListener(FetchListener fetchListener);

    void setEnabled(boolean enabled);

    void preload();

    void refresh();

    void request(CacheItem cacheItem);

    void reportEvent(String type, List<String> events, boolean reset, Map<String, String> extras);

    void flush();

    void trackEvent(String type);
}
