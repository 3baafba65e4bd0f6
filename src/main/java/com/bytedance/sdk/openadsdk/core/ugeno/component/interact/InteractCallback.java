package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * What an ad view hands to its {@link InteractController}: how the playable part dismisses the ad,
 * reports a click, gets an extra view of the host put on top of it, and reaches the ad's video.
 */
public interface InteractCallback {
    void onDismiss(View view);

    void onClick(View view, int clickType, ClickInfo clickInfo);

    void onAttachExtraView(ViewGroup container);

    VideoController getVideoController();
}
