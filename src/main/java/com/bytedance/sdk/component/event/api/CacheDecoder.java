package com.bytedance.sdk.component.event.api;

import android.content.Context;

import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.eventlog.core.EventLogMonitor;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * What the host hands the event log: its executors, switches, network client, url codec, the
 * builder of upload bodies, and callbacks on upload results.
 */
public interface CacheDecoder {
    Executor getUploadExecutor();

    Executor getIoExecutor();

    boolean isDebugMode();

    CacheItem buildRequest(JSONObject config);

    String getLogTag();

    boolean isUploadEnabled();

    boolean isTestEnv();

    boolean isNetworkAvailable(Context context);

    NetClient getNetClient();

    void onUploadResult(boolean success, int code, String message, String detail, long elapsed);

    boolean isRetryEnabled();

    ResponseBody2 getPayloadBuilder();

    int getRetryCount();

    boolean isBatchEnabled();

    String encode(String url);

    String decode(String url);

    boolean isMonitorEnabled();

    void onInit();

    String getUserAgent();

    EventLogMonitor getMonitor();

    void onStateChanged(boolean state);

    /**
     * 0 or 2: calls from another process go through the log provider; 1: through the cache uri
     * handler. Mode 0 also fills the placeholders of track urls. A host that names no mode gets 0.
     */
    default int getMode() {
        return 0;
    }
}
