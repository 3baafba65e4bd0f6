package com.qq.e.comm.plugin.video;

import com.qq.e.comm.plugin.flow.AdLoadInfo;

/** Hears a video ad's playback and its clicks. */
public interface VideoListener {
    void onPause();

    void onEvent(int event, int... args);

    void onInfo(AdLoadInfo info);

    void onError(String message);

    void onHide(boolean hidden);

    void onPlay();

    void onReady();
}
