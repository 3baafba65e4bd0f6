package com.bykv.vk.openvk.component.video.api.player.listener;

/**
 * What a video view tells the ad about its playback: attempts, starts, pauses, progress, the end
 * and errors.
 */
public interface VideoAdListener {

    void onPlayAttempt();

    void onPlayError(int percent, int errorCode);

    void onPlayStart();

    void onPlayPause();

    void onPlayResume();

    void onProgressUpdate(long progress, long duration);

    void onPlayComplete();
}
