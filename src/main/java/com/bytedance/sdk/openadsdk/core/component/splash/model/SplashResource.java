package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * One loaded splash ad and the id of the request that brought it; the id is set on the ad when it
 * shows.
 */
public class SplashResource {
    private final AdModel adModel;
    private final String requestId;

    public SplashResource(AdModel adModel, String requestId) {
        this.adModel = adModel;
        this.requestId = requestId;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public String getRequestId() {
        return requestId;
    }
}
