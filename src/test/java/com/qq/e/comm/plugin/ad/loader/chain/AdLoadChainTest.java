package com.qq.e.comm.plugin.ad.loader.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdGroup;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdResponse;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * A placement's load through the chain, serial (mode 1) and parallel: each bidding item's ad is
 * made and loaded, the loaded ad with the best price wins, and a bidding that never answers ends
 * at its time limit with no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadChainTest {
    // the placement's keys: its mode, time limit and bidding items; an item's code, key and price
    static final String MODE = decrypt_string.decrypt(new int[]{44587, 66, 88, 116, 91, 74, 89, 74, 71, 71, 78, 71});
    static final String BIDDING_TIMEOUT = decrypt_string.decrypt(new int[]{27533, 239, 228, 233, 233, 228, 227, 234, 210, 249, 228, 224, 232, 226, 248, 249});
    static final String BIDDING_ITEMS = decrypt_string.decrypt(new int[]{64951, 213, 222, 211, 211, 222, 217, 208, 232, 212, 216, 217, 209, 222, 208});
    static final String ITEMS = decrypt_string.decrypt(new int[]{43135, 8, 30, 11, 26, 13, 25, 30, 19, 19, 32, 28, 16, 17, 25, 22, 24});
    static final String BATCH_SIZE = decrypt_string.decrypt(new int[]{3385, 73, 88, 75, 88, 85, 85, 92, 85, 102, 90, 86, 76, 87, 77});
    static final String BATCH_TIMEOUT = decrypt_string.decrypt(new int[]{46167, 59, 54, 46, 50, 37, 8, 35, 62, 58, 50, 56, 34, 35});
    static final String CODE = decrypt_string.decrypt(new int[]{64040, 73, 76, 70, 77, 92, 119, 65, 76});
    static final String KEY = decrypt_string.decrypt(new int[]{59539, 227, 255, 242, 240, 246, 254, 246, 253, 231, 204, 250, 247});
    static final String PRICE = decrypt_string.decrypt(new int[]{33626, 42, 40, 51, 57, 63});

    private final List<Object> ads = new ArrayList<>();
    private final List<String> loads = new ArrayList<>();
    private final List<Object[]> results = new ArrayList<>();

    private final AdLoadListener<Object> listener = new AdLoadListener<Object>() {
        @Override
        public Object fetchAd(AdItem item) {
            Object ad = new Object();
            ads.add(ad);
            return ad;
        }

        @Override
        public void onAdError(Object ad, int code) {
            loads.add(ads.indexOf(ad) + ":" + code);
        }

        @Override
        public void onAdErrorMessage(Object ad, int code, String message) {
            loads.add(ads.indexOf(ad) + ":" + code + ":" + message);
        }

        @Override
        public void onBidResult(Object ad, AdItem item, List<AdItem> candidates, AdItem runnerUp) {
            results.add(new Object[]{ad, item, candidates});
        }
    };

    @Before
    public void setUp() {
        PluginManager.getInstance().initialize(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static AdGroup group(int mode) throws Exception {
        JSONArray items = new JSONArray()
                .put(new JSONObject().put(CODE, 100).put(KEY, "pos-a").put(PRICE, 10))
                .put(new JSONObject().put(CODE, 102).put(KEY, "pos-b").put(PRICE, 10));
        return new AdGroup(new JSONObject().put(MODE, mode).put(BIDDING_TIMEOUT, 500).put(BIDDING_ITEMS, items));
    }

    private static AdResponse<Object> loaded(Object ad, int price) {
        AdResponse<Object> response = new AdResponse<>();
        response.setAd(ad);
        response.setStatus(AdResponse.STATUS_LOADED);
        response.setPrice(price);
        return response;
    }

    @Test
    public void serialLoadPicksTheLoadedAdWithTheBestPrice() throws Exception {
        AdGroup group = group(1);
        AdLoader<Object> loader = new SerialAdLoader<>(group, listener);
        loader.start();
        assertEquals(List.of("0:100", "1:102"), loads);
        assertTrue(results.isEmpty());

        loader.onResult(loaded(ads.get(0), 30));
        loader.onResult(loaded(ads.get(1), 70));
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertSame(ads.get(1), results.get(0)[0]);
        AdItem winner = (AdItem) results.get(0)[1];
        assertEquals("pos-b", winner.getKey());
        assertEquals(70, winner.getBidPrice());
        assertEquals(2, ((List<?>) results.get(0)[2]).size());
    }

    @Test
    public void parallelLoadSkipsAFailedAdAndEndsAtTheBiddingTimeLimitWithoutAnswers() throws Exception {
        AdLoader<Object> loader = new ParallelAdLoader<>(group(0), listener);
        loader.start();
        AdResponse<Object> failed = loaded(ads.get(0), 90);
        failed.setStatus(AdResponse.STATUS_FAILED);
        loader.onResult(failed);
        loader.onResult(loaded(ads.get(1), 20));
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertSame(ads.get(1), results.get(0)[0]);

        results.clear();
        ads.clear();
        AdLoader<Object> silent = new ParallelAdLoader<>(group(0), listener);
        silent.start();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, results.size());
        assertNull(results.get(0)[0]);
        assertNull(results.get(0)[1]);
    }

    @Test
    public void batchLoadTriesTheDearestItemsFirstAndMovesOnAfterAFailedOrSilentBatch() throws Exception {
        JSONArray items = new JSONArray()
                .put(new JSONObject().put(CODE, 201).put(KEY, "cheap").put(PRICE, 30))
                .put(new JSONObject().put(CODE, 202).put(KEY, "dear").put(PRICE, 90))
                .put(new JSONObject().put(CODE, 203).put(KEY, "middle").put(PRICE, 60));
        AdGroup group = new AdGroup(new JSONObject().put(MODE, 1).put(ITEMS, items)
                .put(BATCH_SIZE, 2).put(BATCH_TIMEOUT, 1000));
        AdLoader<Object> loader = new SerialAdLoader<>(group, listener);
        loader.start();
        // the first batch: the two dearest items
        assertEquals(List.of("0:202", "1:203"), loads);
        AdResponse<Object> failed = loaded(ads.get(0), 0);
        failed.setStatus(AdResponse.STATUS_FAILED);
        loader.onResult(failed);
        assertTrue(results.isEmpty());
        // the second item never answers: at the batch's time limit the next batch starts
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("0:202", "1:203", "2:201"), loads);
        loader.onResult(loaded(ads.get(2), 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertSame(ads.get(2), results.get(0)[0]);
        assertEquals("cheap", ((AdItem) results.get(0)[1]).getKey());
    }
}
