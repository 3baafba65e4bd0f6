package com.bytedance.sdk.component.image.net;

/**
 * When an image fetch started, got its response and finished, in milliseconds since the epoch.
 */
public class NetTiming {
    private long startTime;
    private long responseTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
