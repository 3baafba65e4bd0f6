package com.bytedance.sdk.component.event.api;

import com.bytedance.sdk.component.eventlog.api.net.NetClient;

import java.util.List;

import org.json.JSONObject;

/**
 * The host's side of an upload: it builds and encodes the body, names the url, makes the client,
 * and hears which events were flushed.
 */
public interface ResponseBody2 {
    JSONObject buildEvents(List<CacheItem> events, boolean debug);

    byte[] encodeBody(JSONObject body, int version);

    byte[] compressBody(JSONObject body, int version);

    boolean isReportEnabled();

    String getSdkVersion();

    long getTimeoutMillis();

    int getRetryCount();

    NetClient createHttpClient();

    String getUserId();

    String getReportUrl();

    boolean isConsentGiven();

    JSONObject wrapJson(JSONObject data);

    JSONObject getBasicInfo();

    void flushEvents(int type, List<CacheItem> events);

    int getEventVersion();

    // A host that names a second url gets a copy of each upload sent there too.
    default boolean isSecondaryEnabled() {
        return false;
    }

    default String getSecondaryUrl() {
        return null;
    }
}
