package com.bytedance.sdk.openadsdk.core.track.request;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;

/**
 * The report of a link that a live room opened: under the request's id, labelled with the link,
 * with what the decorator adds; the ad is optional.
 */
public class ClickRequest {
    private String requestId;
    private String url;
    private AdModel ad;

    public ClickRequest setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ClickRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ClickRequest setAd(AdModel ad) {
        this.ad = ad;
        return this;
    }

    public void send(JsonDecorator decorator) {
        AdEventReporter.report(ad, requestId, url, null, decorator);
    }
}
