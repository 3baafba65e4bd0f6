/*
 * An LRU cache that holds values through SoftReferences in an access-ordered LinkedHashMap, so the
 * garbage collector may clear a value while its key is still mapped. get treats a cleared
 * reference as a miss, drops that entry and may fill it through the create hook. put and get add
 * to a running size measured by sizeOf. trimToSize then evicts from the least recently accessed
 * end until the size fits. entryRemoved callbacks run outside the lock, and subclasses customise
 * the cache through sizeOf, create and entryRemoved.
 */
package com.bytedance.sdk.component.cache.lru.base;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<K, V> {
    private final LinkedHashMap<K, SoftReference<V>> map;

    private int size;
    private int maxSize;

    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    public LruCache2(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{4269,192,204,213,254,196,215,200,141,145,144,141,157}));
        }
        this.maxSize = maxSize;
        // Passing true for access order makes iteration start at the least recently used entry,
        // which is the one trimToSize evicts first.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException(decrypt_string.decrypt(new int[]{40995,72,70,90,3,30,30,3,77,86,79,79}));
        }
        SoftReference<V> mapValue;
        V result = null;
        SoftReference<V> previous = null;
        synchronized (this) {
            mapValue = map.get(key);
            if (mapValue != null) {
                result = mapValue.get();
                if (result != null) {
                    hitCount++;
                    return result;
                }
                // The key still maps to a reference whose value was collected, so the entry is
                // dropped and the lookup falls through as a miss.
                map.remove(key);
            }
            missCount++;
        }

        /*
         * Attempt to create a value. This may take a long time, and the map
         * may be different when create() returns. If a conflicting value was
         * added to the map while create() was working, we leave that value in
         * the map and release the created value.
         */

        V createdValue = create(key);
        if (createdValue == null) {
            return null;
        }

        synchronized (this) {
            createCount++;
            // If another thread stored a still-reachable value while create ran, that value is put
            // back and the created one is handed to entryRemoved. Otherwise the created value
            // stays and its size is counted.
            previous = map.put(key, new SoftReference<>(createdValue));
            if (previous != null) {
                result = previous.get();
            }
            if (result != null) {
                map.put(key, previous);
            } else {
                size += safeSizeOf(key, createdValue);
            }
        }

        if (result != null) {
            entryRemoved(false, key, createdValue, result);
            return result;
        } else {
            trimToSize(maxSize);
            return createdValue;
        }
    }

    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException(decrypt_string.decrypt(new int[]{31829,62,48,44,117,104,104,117,59,32,57,57,117,41,41,117,35,52,57,32,48,117,104,104,117,59,32,57,57}));
        }
        SoftReference<V> previous = null;
        V result = null;
        synchronized (this) {
            putCount++;
            // The new value's size is added before the old one's is subtracted, and the old size
            // is subtracted only if the old value is still reachable.
            size += safeSizeOf(key, value);
            previous = map.put(key, new SoftReference<V>(value));
            if (previous != null) {
                result = previous.get();
                if (result != null) {
                    size -= safeSizeOf(key, result);
                }
            }
        }

        if (result != null) {
            entryRemoved(false, key, result, value);
        }

        trimToSize(maxSize);
        return result;
    }

    public void trimToSize(int maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                // A negative size, or a nonzero size with no entries, means the size accounting is
                // inconsistent, so the cache logs it, clears everything and resets to zero.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    Log.e(decrypt_string.decrypt(new int[]{10203,151,169,174,152,186,184,179,190}), new StringBuilder().append(decrypt_string.decrypt(new int[]{60274,29,29,31,82,31,19,11,16,23,82,29,17,17,7,0,23,22,94,82,17,30,23,19,0,82,17,19,17,26,23,92,82,1,27,8,23,79,82})).append(size).append(decrypt_string.decrypt(new int[]{43441,157,145,220,208,201,226,216,203,212,139,145})).append(maxSize).toString());
                    size = 0;
                    map.clear();
                    return;
                }
                // evictAll passes -1, so a non-negative size never fits and the loop runs until
                // the map is empty. Example: size 3 with maxSize -1 evicts three entries, then
                // stops on the empty map.
                if (size <= maxSize || map.isEmpty()) {
                    break;
                }

                Map.Entry<K, SoftReference<V>> toEvict = map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }

                key = toEvict.getKey();
                SoftReference<V> valueRef = toEvict.getValue();
                map.remove(key);
                if (valueRef != null) {
                    value = valueRef.get();
                    // A collected value reaches sizeOf as null. The default sizeOf still counts it
                    // as 1.
                    size -= safeSizeOf(key, value);
                } else {
                    value = null;
                }
                evictionCount++;
            }

            // Called outside the lock so the callback cannot block other cache users.
            entryRemoved(true, key, value, null);
        }
    }

    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            // A negative size would corrupt the running total, so it is rejected.
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{14044,146,185,187,189,168,181,170,185,252,175,181,166,185,230,252}) + key + decrypt_string.decrypt(new int[]{62438,219}) + value);
        }
        return result;
    }
    
    /**
     * Override to compute the size of an entry. The default implementation returns 1 so the size of
     * the cache is the number of entries.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }

    public final void evictAll() {
        trimToSize(-1);
    }

    @Override public final String toString() {
        synchronized (this) {
            int accesses = hitCount + missCount;
            // Integer percentage: 3 hits out of 4 accesses gives 75.
            int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
            return String.format(decrypt_string.decrypt(new int[]{59454,114,76,75,125,95,93,86,91,101,83,95,70,109,87,68,91,3,27,90,18,86,87,74,77,3,27,90,18,83,87,77,77,91,77,3,27,90,18,86,87,74,108,95,74,91,3,27,90,27,27,99}),
                    maxSize, hitCount, missCount, hitPercent);
        }
    }

    protected V create(K key) {
        // The default returns null, so a miss in get returns null and nothing is inserted.
        return null;
    }

    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }
}
