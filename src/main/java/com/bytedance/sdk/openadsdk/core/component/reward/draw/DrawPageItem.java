package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;

/**
 * A page of the draw style: one ad of the list the user swipes through. The page that shows it
 * adds the seconds it plays; the controller takes them as the reward's progress.
 */
public class DrawPageItem extends DrawItem {
    private int pendingProgress;
    private boolean paused;

    public DrawPageItem(TTBaseVideoActivity activity, AdModel adModel, PlaybackSnapshot snapshot, boolean drawStyle, boolean main) {
        super(activity, adModel, snapshot, drawStyle, main);
    }

    /** Seconds played on the page, added by the page that shows the item. */
    synchronized void addProgress(int seconds) {
        if (seconds > 0) {
            pendingProgress += seconds;
        }
    }

    /** The seconds played since the last call. */
    public synchronized int getPendingProgress() {
        int progress = pendingProgress;
        pendingProgress = 0;
        return progress;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    boolean isPaused() {
        return paused;
    }

    /** The play task of the page's video. */
    public VideoConfig getVideoConfig() {
        return adModel == null ? null : VideoMaterialHolder.createVideoTask(1, adModel);
    }
}
