package com.bykv.vk.openvk.component.video.api.model;

/**
 * A failure of the media player: its code, the player's extra code and a message.
 */
public class VideoError {
    private final int code;
    private final int extra;
    private final String message;

    public VideoError(int code, int extra, String message) {
        this.code = code;
        this.extra = extra;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getExtra() {
        return extra;
    }

    public String getMessage() {
        return message;
    }
}
