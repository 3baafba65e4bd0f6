package com.qq.e.comm.plugin.adview.video;

/** Why an ad's video stopped before its end: the player's error code and the error it gave. */
public class VideoInterruptInfo {
    private final int code;
    private final Exception error;

    public VideoInterruptInfo(int code, Exception error) {
        this.code = code;
        this.error = error;
    }
}
