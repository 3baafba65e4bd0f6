package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bytedance.sdk.openadsdk.core.widget.ViewEventListener;

/**
 * What a NativeVideoController tells its player: the render surface's life and the user's
 * clicks and seeks on the controls.
 */
public interface NativeVideoCallback extends ViewEventListener {

    void onSurfaceCreated(VideoPlayerView view, SurfaceHolder holder);

    void onSurfaceChanged(VideoPlayerView view, SurfaceHolder holder, int format, int width, int height);

    void onSurfaceDestroyed(VideoPlayerView view, SurfaceHolder holder);

    void onSurfaceTextureAvailable(VideoPlayerView view, SurfaceTexture surface);

    void onSurfaceTextureDestroyed(VideoPlayerView view, SurfaceTexture surface);

    void onPlayPauseClick(VideoPlayerView view, View clicked);

    void onSeekStart(VideoPlayerView view, int progress);

    void onSeekProgress(VideoPlayerView view, int position, boolean fromUser);

    void onSeekStop(VideoPlayerView view, int progress);

    void onFullScreenClick(VideoPlayerView view, View clicked);

    void onCloseClick(VideoPlayerView view, View clicked);

    void onVideoClick(VideoPlayerView view, View clicked, boolean hideNavBar, boolean autoClick);

    void onBackClick(VideoPlayerView view, View clicked);

    void onShareClick(VideoPlayerView view, View clicked);

    void onMoreClick(VideoPlayerView view, View clicked);
}
