package com.bytedance.sdk.component.request.dispatch;

/**
 * How one upload ended: whether it succeeded, its code and message, whether it is worth a retry,
 * and which path sent it.
 */
public class ResponseResult {
    public final boolean success;
    public final int code;
    public final String message;
    public final boolean needRetry;
    public final String source;

    public ResponseResult(boolean success, int code, String message, boolean needRetry, String source) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.needRetry = needRetry;
        this.source = source;
    }
}
