package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Logs the outcome of a click's config fetch under the click's track id: 1 enabled as asked,
 * 2 enabled in the other way, 3 disabled, 4 failed.
 */
public class AdEventLogger {

    public static void logStatus(AdModel model, String trackId, int status) {
        AdEventReporter.reportEventWithValue(model, trackId, "click_config_status", String.valueOf(status));
    }
}
