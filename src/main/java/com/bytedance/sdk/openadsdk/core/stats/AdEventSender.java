package com.bytedance.sdk.openadsdk.core.stats;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;

/**
 * Hands the plays of a live ad's video (VideoEventReporter) to the live data: the live plugin
 * when it takes the ad, the live metrics otherwise, under the ad's type tag and with the time
 * played. Other ads' plays go only to VideoEventReporter's own reports.
 */
public class AdEventSender {

    /** The video's start: nothing has played yet, however it plays and whatever is cached. */
    public static void send(int playType, long cachedBytes, AdModel ad, VideoConfig config) {
        send(0L, ad, config);
    }

    public static void send(long elapsed, AdModel ad, VideoConfig config) {
        if (ad == null || !AdMetrics.isLiveAdEnabled(ad)) {
            return;
        }
        String tag = AdUtils.getAdTypeString(ad);
        if (DeviceStatus.getInstance().isSupported(ad)) {
            DeviceStatus.getInstance().report(tag, ad, elapsed);
        } else {
            AdMetrics.reportLiveClick(tag, ad, elapsed);
        }
    }
}
