package com.bytedance.crash.callback;

/**
 * Told whether a report reached the collector.
 */
public interface MonitorCallback {
    void onResult(boolean success);
}
