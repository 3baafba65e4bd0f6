package com.bytedance.sdk.openadsdk.player.api.feed.report;

/**
 * The reports a player sends for the video it plays: the URL it plays from, loading, the play
 * events with their positions, and errors.
 */
public interface VideoProgressReporter {

    /** The URL to play from, or null when the player is to use its own source. */
    String getVideoUrl();

    void onLoadStart();

    void onLoadError(int percent, int errorCode);

    void onPlayStart();

    void onPlayPause(long currentPosition);

    void onPlayContinue(long currentPosition);

    void onPlayBreak(long currentPosition);

    void onPlayComplete();

    void onPlayError(long currentPosition, int scenes, int percent);
}
