package com.bytedance.sdk.openadsdk.core.dynamic.listener;

import com.bykv.vk.openvk.component.video.api.feed.VideoAd;

/**
 * Told when a native ad's video is bound to its view, so that a fallback rendering can follow it.
 */
public interface FallbackListener {

    void onBind(VideoAd ad);
}
