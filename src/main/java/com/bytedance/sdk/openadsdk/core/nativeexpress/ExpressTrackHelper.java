package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/**
 * Adds what an express view knows of its render to the track parameters of an ad's event: how it
 * was rendered, how long the build took, and whether the user had touched the ad.
 */
public class ExpressTrackHelper {

    public static void fillTrackParams(Map<String, Object> trackParams, AdModel adModel, NativeExpressView expressView) {
        if (trackParams == null || adModel == null || expressView == null) {
            return;
        }
        trackParams.put("render_type", expressView.getRenderType());
        long renderDuration = expressView.getRenderDuration();
        if (renderDuration >= 0) {
            trackParams.put("render_duration", renderDuration);
        }
        trackParams.put("is_detail_click", expressView.isDetailClicked());
        trackParams.put("is_interacted", expressView.isInteracted());
    }
}
