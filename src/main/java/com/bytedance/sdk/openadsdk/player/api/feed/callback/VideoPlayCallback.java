package com.bytedance.sdk.openadsdk.player.api.feed.callback;

import com.bykv.vk.openvk.component.video.api.feed.VideoAd;

/**
 * The app's callback for the play events of a feed video ad.
 */
public interface VideoPlayCallback {

    void onPlayAttempt(VideoAd ad);

    void onPlayError(int percent, int errorCode);

    void onPlayStart(VideoAd ad);

    void onPlayPause(VideoAd ad);

    void onPlayResume(VideoAd ad);

    void onProgressUpdate(long progress, long duration);

    void onPlayComplete(VideoAd ad);
}
