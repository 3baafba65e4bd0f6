package com.bytedance.sdk.component.cache;

import java.io.InputStream;

/**
 * A byte cache read and written by key.
 */
public interface CacheReader {
    boolean containsKey(Object key);

    Object get(Object key);

    InputStream getInputStream(String key);

    boolean put(String key, byte[] value);

    /**
     * Sets the size limit to this fraction of the configured one.
     */
    void scaleMaxSize(double factor);
}
