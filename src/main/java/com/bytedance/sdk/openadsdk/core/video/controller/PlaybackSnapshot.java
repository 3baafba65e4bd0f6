package com.bytedance.sdk.openadsdk.core.video.controller;

/**
 * The last state of the video that the player saved (position, playing, muted), with the phase of
 * the reward bar that RewardBar reports: 0 while the bar shows, 1 once it is hidden, 2 once the
 * fade after it has ended.
 */
public class PlaybackSnapshot {
    private long position;
    private boolean playing;
    private boolean muted;
    private int state;

    /** Filled by the player when it saves its position, e.g. on losing focus. */
    public void save(long position, boolean playing, boolean muted) {
        this.position = position;
        this.playing = playing;
        this.muted = muted;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getPosition() {
        return position;
    }

    public boolean isMuted() {
        return muted;
    }

    public int getState() {
        return state;
    }

    public void onBarHidden() {
        state = 1;
    }

    public void onFadeFinished() {
        state = 2;
    }
}
