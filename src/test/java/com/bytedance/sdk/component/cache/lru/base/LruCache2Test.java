package com.bytedance.sdk.component.cache.lru.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LruCache2Test {

    /** Sized by value length; records what leaves the cache, and makes values for "new" keys. */
    static class Cache extends LruCache2<String, String> {
        final List<String> removed = new ArrayList<>();

        Cache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, String value) {
            return value.length();
        }

        @Override
        protected String create(String key) {
            return key.startsWith("new") ? key.toUpperCase() : null;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
            removed.add((evicted ? "evicted " : "replaced ") + key);
        }
    }

    @Test
    public void theLeastRecentlyUsedEntriesLeaveOnceTheSizeIsPassed() {
        Cache cache = new Cache(6);
        cache.put("a", "aa");
        cache.put("b", "bb");
        cache.put("c", "cc");
        cache.get("a");
        cache.put("b", "b");
        cache.put("d", "dd");

        assertEquals("[replaced b, evicted c]", cache.removed.toString());
        assertEquals("aa", cache.get("a"));
        assertNull(cache.get("c"));

        assertEquals("NEWX", cache.get("newx"));
        assertEquals("[replaced b, evicted c, evicted b, evicted d]", cache.removed.toString());
        cache.evictAll();
        assertNull(cache.get("a"));
    }
}
