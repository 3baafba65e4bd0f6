package com.ss.android.socialbase.downloader.query;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries, dropping the one used least recently.
 */
public class BoundedMap<K, V> extends LinkedHashMap<K, V> {
    private static final int DEFAULT_MAX_SIZE = 4;

    private final int maxSize;

    public BoundedMap() {
        this(DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE);
    }

    public BoundedMap(int initialCapacity, int maxSize) {
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
