package com.vivo.adloadsdk.manager.entity;

/**
 * One row of the cache table: a position and its preload count.
 */
public class CacheRecord {
    public int key;
    public int value;

    public int getKey() {
        return key;
    }
}
