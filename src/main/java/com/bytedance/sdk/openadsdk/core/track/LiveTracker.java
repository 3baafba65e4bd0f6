package com.bytedance.sdk.openadsdk.core.track;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.track.request.ClickRequest;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;

/** The reports of a live ad's room (LiveAdController). */
public class LiveTracker {

    /** The room's outcome (2 opened, 1 failed) under the request's id. */
    public static void reportResult(int result, String requestId, AdModel ad) {
        AdEventLogger.logStatus(ad, requestId, result);
    }

    /** A link that the room opened for the ad. */
    public static void reportClick(AdModel ad, String requestId, String url, JsonDecorator decorator) {
        new ClickRequest().setRequestId(requestId).setUrl(url).setAd(ad).send(decorator);
    }
}
