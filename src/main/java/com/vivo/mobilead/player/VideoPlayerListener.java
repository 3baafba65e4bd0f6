package com.vivo.mobilead.player;

/**
 * Hears a web ad's video playback as the page reports it: positions in milliseconds, the stop
 * and the player's info codes as well.
 */
public interface VideoPlayerListener {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoCompletion();

    void onVideoProgress(long position, long duration);

    void onVideoError(int time, int duration, String msg);

    void onVideoInfo(int what);
}
