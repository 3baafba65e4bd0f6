package com.qq.e.comm.plugin.adload2;

import com.qq.e.comm.plugin.reporting.AdType;

/** The ad server's answer for one request: the ad kind and the placement it was asked for. */
public class AdResponse {
    public final AdType adType;
    public final String slot;

    public AdResponse(AdType adType, String placementId) {
        this.adType = adType;
        this.slot = placementId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return slot;
    }
}
