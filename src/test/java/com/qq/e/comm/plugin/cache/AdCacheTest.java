package com.qq.e.comm.plugin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A placement's ad cache: the cached ads are read from the server's list, an ad is served only
 * while it is within its own time limit, a cache that holds an ad past its limit asks for a
 * refresh, and an ad removed once consumed leaves the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheTest {
    // the list's key, and an ad's time limit (minutes) and the time it was cached
    static final String ADS = decrypt_string.decrypt(new int[]{36496, 252, 249, 227, 228});
    static final String LIMIT = decrypt_string.decrypt(new int[]{37917, 124, 121, 66, 120, 101, 109, 116, 111, 120});
    static final String CACHED_AT = decrypt_string.decrypt(new int[]{43818, 75, 78, 105, 75, 73, 66, 79, 78, 126, 67, 71, 79});

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static CacheManager2 cache(String slot, JSONObject... ads) throws Exception {
        CacheManager2 cache = new CacheManager2(slot, null, AdType.NATIVE);
        for (int i = 0; i < 100 && !cache.isLoaded(); i++) {
            Thread.sleep(20);
        }
        JSONArray list = new JSONArray();
        for (JSONObject ad : ads) {
            list.put(ad);
        }
        cache.cacheItems(cache.parseItems(new JSONObject().put(ADS, list).toString()));
        return cache;
    }

    private static JSONObject ad(String name, long minutesAgo) throws Exception {
        return new JSONObject().put("name", name).put(LIMIT, 30)
                .put(CACHED_AT, System.currentTimeMillis() - minutesAgo * 60_000L);
    }

    @Test
    public void onlyAnAdWithinItsLimitIsServed() throws Exception {
        CacheManager2 mixed = cache("slot-mixed", ad("old", 120), ad("fresh", 5));
        assertEquals(2, mixed.size());
        assertEquals("fresh", mixed.pollNext(null).getData().getString("name"));
        assertTrue(mixed.flushQueue(false));

        CacheManager2 fresh = cache("slot-fresh", ad("fresh", 5));
        assertFalse(fresh.flushQueue(false));
        assertTrue(fresh.hasValidItem(false));

        CacheManager2 stale = cache("slot-stale", ad("old", 120));
        CacheEntry entry = stale.pollNext(null);
        assertNull(entry.getData());
        assertEquals(2, entry.getCount());
        assertEquals(1, cache("slot-empty").pollNext(null).getCount());
    }

    @Test
    public void aRemovedAdLeavesTheQueue() throws Exception {
        CacheManager2 cache = cache("slot-remove", ad("fresh", 5));
        JSONObject served = cache.pollNext(null).getData();
        assertTrue(cache.removeItem(served));
        assertEquals(0, cache.size());
        assertFalse(cache.removeItem(served));
    }
}
