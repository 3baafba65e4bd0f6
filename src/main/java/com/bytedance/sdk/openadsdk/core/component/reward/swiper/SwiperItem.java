package com.bytedance.sdk.openadsdk.core.component.reward.swiper;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawItem;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;

/** A page of the swiper style: the main ad or one of the extra ads that the user swipes to. */
public class SwiperItem extends DrawItem {
    public SwiperItem(TTBaseVideoActivity activity, AdModel adModel, PlaybackSnapshot snapshot, boolean swipeEnabled, boolean main) {
        super(activity, adModel, snapshot, swipeEnabled, main);
    }
}
