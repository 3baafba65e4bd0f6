package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.ln.report.VideoEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the video of the draw page that shows now: binding a page starts its video's play
 * report, with the page's extra values in its play task.
 */
public class DrawVideoTracker {
    private final Map<String, Object> extraParams = new HashMap<>();

    /** A page without an ad, a player view or a play task is not reported. */
    public void bind(AdModel adModel, VideoPlayerView view, VideoConfig config) {
        if (adModel == null || view == null || config == null) {
            return;
        }
        config.putExtra("page_extras", new HashMap<>(extraParams));
        VideoEventReporter.startVideoReport(adModel, view, config);
    }

    public void setExtraParams(Map<String, Object> extras) {
        extraParams.clear();
        if (extras != null) {
            extraParams.putAll(extras);
        }
    }
}
