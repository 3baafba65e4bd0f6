package com.bytedance.sdk.component.eventlog.impl.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.FetchListener;
import com.bytedance.sdk.component.event.api.RequestInfo;

/**
 * Which of the six event stores, and the queues in front of them, an event log keeps: a store is
 * kept when the host names its table. And how many rows one read may ask for.
 */
public class CacheLimits {
    public static boolean isPrimaryEnabled(RequestInfo requestInfo) {
        FetchListener listener = getListener(requestInfo);
        return listener != null && !TextUtils.isEmpty(listener.getLogTableName());
    }

    public static boolean isCacheEnabled(RequestInfo requestInfo) {
        FetchListener listener = getListener(requestInfo);
        return listener != null && !TextUtils.isEmpty(listener.getFallbackTableName());
    }

    public static boolean isFileEnabled(RequestInfo requestInfo) {
        FetchListener listener = getListener(requestInfo);
        return listener != null && !TextUtils.isEmpty(listener.getMainTableName());
    }

    public static boolean isDbEnabled(RequestInfo requestInfo) {
        FetchListener listener = getListener(requestInfo);
        return listener != null && !TextUtils.isEmpty(listener.getIndexTableName());
    }

    public static boolean isAssetEnabled(RequestInfo requestInfo) {
        FetchListener listener = getListener(requestInfo);
        return listener != null && !TextUtils.isEmpty(listener.getEventTableName());
    }

    public static boolean isPluginEnabled(RequestInfo requestInfo) {
        FetchListener listener = getListener(requestInfo);
        return listener != null && !TextUtils.isEmpty(listener.getAuxTableName());
    }

    // The rows one read may ask for; the stores clamp it to 1..100.
    public static long getLimit(int maxCount, Context context, RequestInfo requestInfo) {
        return maxCount;
    }

    private static FetchListener getListener(RequestInfo requestInfo) {
        return requestInfo == null ? null : requestInfo.getFetchListener();
    }
}
