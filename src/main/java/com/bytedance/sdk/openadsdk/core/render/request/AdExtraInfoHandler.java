package com.bytedance.sdk.openadsdk.core.render.request;

import java.util.HashMap;
import java.util.Map;

/**
 * A feature of a shown ad (AdFeatureBuilder): the page's own extra values (those its events carry),
 * handed to it by the page that shows the ad, for the ad's click to send along.
 */
public class AdExtraInfoHandler {
    private final Map<String, Object> extras = new HashMap<>();

    public synchronized void setExtras(Map<String, Object> values) {
        extras.clear();
        if (values != null) {
            extras.putAll(values);
        }
    }

    public synchronized Map<String, Object> getExtras() {
        return new HashMap<>(extras);
    }
}
