package com.qq.e.comm.plugin.fs.countdown;

/**
 * The countdown that a video's label bar shows, fed with the video's play position.
 */
public interface BaseCountdownView {

    /** True once the countdown has reached zero; later positions are not shown. */
    boolean isFinished();

    /** @param position the video's play position in seconds */
    void updateProgress(int position);
}
