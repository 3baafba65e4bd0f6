package com.bytedance.sdk.component.image.core;

/**
 * Why a load failed: a code (1001 not an image, 1002 decode failed, 1004 fetch failed, or the
 * HTTP status), a message and the cause.
 */
public class ImageFailure {
    private final int code;
    private final String message;
    private final Throwable throwable;

    public ImageFailure(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
