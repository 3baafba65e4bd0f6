package com.bykv.vk.openvk.component.video.api.feed;

import android.view.View;

import com.bytedance.sdk.openadsdk.player.api.feed.callback.VideoCountdownCallback;
import com.bytedance.sdk.openadsdk.player.api.feed.callback.VideoPlayCallback;
import com.bytedance.sdk.openadsdk.player.api.feed.report.VideoProgressReporter;

/**
 * A feed ad that plays a video: its view, the video's size and length, and the callbacks the app
 * sets for play events and the countdown.
 */
public interface VideoAd {

    /** The view that shows the ad's video, or null when there is none to show. */
    View getAdView();

    boolean isPlayed();

    /** The video's length in seconds. */
    double getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setVideoPlayCallback(VideoPlayCallback callback);

    void setVideoCountdownCallback(VideoCountdownCallback callback);

    /** The reporter the player calls for its play events, or null when the ad reports none. */
    VideoProgressReporter getProgressReporter();
}
