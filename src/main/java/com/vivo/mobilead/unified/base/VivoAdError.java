package com.vivo.mobilead.unified.base;

/**
 * An error handed to the host's listeners: a numeric code and its message.
 */
public class VivoAdError {
    private final String msg;
    private final int code;

    public VivoAdError(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
