package com.bytedance.sdk.openadsdk.core.render.request;

import java.util.HashMap;
import java.util.Map;

/**
 * A feature of a shown ad (AdFeatureBuilder): the extra values that go with the request its click
 * makes, gathered from the page before the click.
 */
public class AdRequestParams {
    private final Map<String, Object> extraInfo = new HashMap<>();

    /** A null map adds nothing; a key given again takes the new value. */
    public synchronized void addExtraInfo(Map<String, Object> extras) {
        if (extras != null) {
            extraInfo.putAll(extras);
        }
    }

    /** The slot the ad was shown in goes with the params. */
    public synchronized void setSlotId(String slotId) {
        extraInfo.put("slot_id", slotId);
    }

    /** A copy of the params gathered so far, for the click's request. */
    public synchronized Map<String, Object> getParams() {
        return new HashMap<>(extraInfo);
    }

    /**
     * Puts the params into the click's data, leaving the values the click already has; true when
     * it added any.
     */
    public synchronized boolean shouldIntercept(Map<String, Object> clickData) {
        if (clickData == null) {
            return false;
        }
        boolean added = false;
        for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
            if (!clickData.containsKey(entry.getKey())) {
                clickData.put(entry.getKey(), entry.getValue());
                added = true;
            }
        }
        return added;
    }

    /** Hands the params to a click whose load has run (NativeClickHandler). */
    public void apply(Map<String, Object> clickData) {
        shouldIntercept(clickData);
    }
}
