package com.bytedance.sdk.openadsdk.core.component.splash.model;

/**
 * What every splash load record keeps: the failure's message and server response code, the state
 * of the local cache and when it was read. Each record says when its ad expires.
 */
public abstract class SplashBaseInfo {
    private String errorMessage;
    private int responseCode;
    private int cacheState;
    private long cacheTime;

    public abstract long getExpireTime();

    public abstract void setExpireTime(long expireTime);

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }
}
