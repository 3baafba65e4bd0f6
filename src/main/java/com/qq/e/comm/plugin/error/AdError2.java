package com.qq.e.comm.plugin.error;

/** A failed ad load or request: what went wrong and the network's error code for it. */
public class AdError2 extends Exception {
    private final int errorCode;

    public AdError2(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdError2(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public AdError2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
