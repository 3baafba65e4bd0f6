package com.qq.e.comm.plugin.video;

import android.view.View;

import com.qq.e.comm.plugin.player.loading.LoadingView;

/** The playback side of a loaded video ad view, as the app drives and reads it. */
public interface VideoPlayer {
    View getView();

    void onProgress(long position, long duration, int loaded);

    void pause();

    void setListener(VideoListener listener);

    void setVideoUrl(String videoUrl);

    int getBufferPercent();

    int getVideoHeight();

    int getVideoWidth();

    int getPlayerState();

    int getCurrentPosition();

    int getDuration();

    LoadingView getLoadingView();
}
