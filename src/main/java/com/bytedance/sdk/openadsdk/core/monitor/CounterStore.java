package com.bytedance.sdk.openadsdk.core.monitor;

/** Values kept by key in the store of a monitor (named by its BaseManager.getName()). */
public interface CounterStore {
    String getValue(String key);

    void putValue(String key, String value);
}
