package com.qq.e.comm.plugin.video.ad;

/** Told once when an AdVideoController's video is ready to play. */
public interface ReadyCallback {
    void onReady();
}
