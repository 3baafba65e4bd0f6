package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;

/**
 * One splash load as the loaders get it: the host's slot, the request's report state, when it
 * was made, and what an earlier cache miss learnt (the ad type and expire time) for the network
 * request that follows it.
 */
public class SplashAdRequest {
    private final AdSlot adSlot;
    private final ReportState reportState;
    private final long requestTime = System.currentTimeMillis();
    private JSONObject requestContext;
    private int adType = -1;
    private long expireTime;

    public SplashAdRequest(AdSlot adSlot, ReportState reportState) {
        this.adSlot = adSlot;
        this.reportState = reportState;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    /** Ads of one slot and type share a cache entry. */
    public String getCacheKey() {
        return adSlot == null ? null : adSlot.getCacheKey();
    }

    public ReportState getReportState() {
        return reportState;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public JSONObject getRequestContext() {
        return requestContext;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
