package com.bytedance.sdk.openadsdk.core.component.reward.controller2;

/**
 * The playable part of a reward page as the play controller drives it: its readiness and
 * completion, its sound, and the play start, end and progress it is told of.
 */
public interface VideoPlayerControl {
    /** The page can turn its sound on and off. */
    boolean isSoundSwitchable();

    boolean isVideoReady();

    boolean isPlaying();

    boolean isVideoComplete();

    /** Sound on (true) or off. */
    void updateSoundState(boolean soundOn);

    void setMuted(boolean muted);

    void onPlayStart();

    void onPlayEnd();

    void updateProgress(int currentPosition, int duration);
}
