package com.qq.e.comm.plugin.loading.video;

/** Hears a player's playback events, on the main thread. */
public interface VideoCallback {
    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoComplete();

    void onVideoError(int code, Exception error);

    void onBufferingStart();

    void onBufferingEnd();

    /** The player let go of its media player. */
    void onRelease();
}
