package com.bytedance.sdk.component.x.f.dispatch;

/**
 * One track url waiting to be sent: its id, the url, whether its macros are filled before
 * sending, and the tries it has left.
 */
public class CacheRecord {
    private final String id;
    private final String url;
    private final boolean fillMacros;
    private int retryCount;

    public CacheRecord(String id, String url, boolean fillMacros, int retryCount) {
        this.id = id;
        this.url = url;
        this.fillMacros = fillMacros;
        this.retryCount = retryCount;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean shouldFillMacros() {
        return fillMacros;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
