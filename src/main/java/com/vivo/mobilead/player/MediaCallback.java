package com.vivo.mobilead.player;

/** Hears a media view's playback: preparation, start, pause, resume, progress, end and errors. */
public interface MediaCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoProgress(int position, int duration);

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}
