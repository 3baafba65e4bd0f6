package com.bytedance.sdk.openadsdk.core.component.reward.player;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController;

/** The player of a full-screen video ad, in its page's container. */
public class FullscreenPlayer extends BaseVideoController {
    /** The full-screen video's scene in the player's timeouts and reports. */
    static final int SCENE_FULL_SCREEN = 2;

    public FullscreenPlayer(Context context, ViewGroup container, AdModel adModel, AdFeatureBuilder features) {
        super(context, container, adModel, features);
    }

    @Override
    protected int getScene() {
        return SCENE_FULL_SCREEN;
    }
}
