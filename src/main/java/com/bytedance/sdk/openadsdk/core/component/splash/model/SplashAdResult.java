package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * A splash load that found an ad: the server's answer (from the network or the cache) with the
 * request's timings, on top of the load's record (ad type, expire time, error code).
 */
public class SplashAdResult extends SplashAdInfo {
    private final AdFetchResult response;
    private long requestStartTime;
    private long requestEndTime;
    private long parseStartTime;
    private long parseEndTime;
    private long requestTime;
    private JSONObject requestContext;

    public SplashAdResult(AdFetchResult response, boolean fromCache) {
        this.response = response;
        setFromCache(fromCache);
    }

    /** The first ad of the answer; null when it has none. */
    public AdModel getAdModel() {
        if (response == null || response.getAdList() == null || response.getAdList().isEmpty()) {
            return null;
        }
        return response.getAdList().get(0);
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public void setParseStartTime(long parseStartTime) {
        this.parseStartTime = parseStartTime;
    }

    public void setParseEndTime(long parseEndTime) {
        this.parseEndTime = parseEndTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestContext(JSONObject requestContext) {
        this.requestContext = requestContext;
    }
}
