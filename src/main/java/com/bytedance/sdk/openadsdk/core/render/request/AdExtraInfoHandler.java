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

    /** Puts the page's values into the click's data, over its own; true when there were any. */
    public synchronized boolean shouldIntercept(Map<String, Object> clickData) {
        if (clickData == null || extras.isEmpty()) {
            return false;
        }
        clickData.putAll(extras);
        return true;
    }

    /** Hands the values to a click whose load has run (NativeClickHandler). */
    public void apply(Map<String, Object> clickData) {
        shouldIntercept(clickData);
    }
}
