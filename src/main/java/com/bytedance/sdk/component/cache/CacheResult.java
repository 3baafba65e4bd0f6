package com.bytedance.sdk.component.cache;

/**
 * How one pass over the cached events ended: whether it succeeded and what it said.
 */
public class CacheResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
