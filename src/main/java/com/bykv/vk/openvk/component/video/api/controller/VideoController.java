package com.bykv.vk.openvk.component.video.api.controller;

/**
 * The player of one video ad as the ad's views drive it: its sound, pause and release, and the
 * state that a process hand-over keeps (position, whether it plays, whether it is muted).
 */
public interface VideoController {
    void setMute(boolean mute);

    void pause();

    void release();

    long getCurrentPosition();

    boolean isEnabled();

    boolean isMuted();

    /** Told how the ad's video loads and plays. */
    interface VideoModel {
        void onVideoLoad();

        void onVideoPrepared();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoBufferingStart();

        void onVideoBufferingEnd();

        void onProgressUpdate(long current, long duration);

        /** Whether the listener is ready to take the video. */
        boolean isReady();
    }

    /** Told how the ad's video ends: played through, or failed. */
    interface VideoAdInteractionListener {
        void onVideoComplete();

        void onVideoError(int playerType, int errorCode);
    }
}
