package com.bytedance.sdk.component.image;

/**
 * Encoded image bytes by key.
 */
public interface ByteCache {
    byte[] get(String key);

    void put(String key, byte[] data);
}
