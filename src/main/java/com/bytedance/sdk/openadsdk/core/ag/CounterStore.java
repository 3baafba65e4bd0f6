package com.bytedance.sdk.openadsdk.core.ag;

/** Values kept by key in the store named getStoreName(). */
public interface CounterStore {
    String getStoredValue(String key);

    void putStoredValue(String key, String value);

    String getStoreName();
}
