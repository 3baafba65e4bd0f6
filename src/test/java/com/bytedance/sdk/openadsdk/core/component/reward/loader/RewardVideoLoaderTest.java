package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** A reward ad load through the loader, and what the loader makes of the ad server's answer. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    private static Object load(String codeId, int adCount) throws Exception {
        final List<Object> heard = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(adCount).setAdType(7).build();
        RewardVideoLoader.getInstance().requestAd(slot, new RewardResultListener(new RewardAdLoadListener(null) {
            @Override
            public void onAdLoaded(AdObject ad) {
                heard.add(ad);
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
                heard.add(code);
                done.countDown();
            }
        }));
        assertTrue(TestAdServer.await(done));
        assertEquals(1, heard.size());
        return heard.get(0);
    }

    @Test
    public void aRewardVideoLoadFromTheAdServerGivesTheAdsFullScreenView() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"request_id\":\"r7\",\"ads\":[{\"ad_id\":\"v1\",\"ad_type\":7,"
                    + "\"video_info\":{\"video_url\":\"" + server.url() + "/v1.mp4\"}}]}");

            EndCardView ad = (EndCardView) load("reward-1", 1);

            assertEquals("v1", ad.getAdModel().getAdId());
            JSONObject request = new JSONObject(server.requests.get("/api/ads"));
            assertEquals("reward-1", request.getJSONObject("ad_slot").getString("id"));
        }
    }

    @Test
    public void aLoadWithoutAnAdReachesTheListenerAsAnError() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"ads\":[]}");

            assertEquals(20001, load("reward-2", 1));
        }
    }

    /** A picture ad goes through the video preloader too, which gives up at once without a video. */
    @Test
    public void aPictureAdLoadsAndCarriesTheOtherAdsOfTheAnswer() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"ads\":[{\"ad_id\":\"a1\",\"ad_type\":7},{\"ad_id\":\"a2\",\"ad_type\":7}]}");
            EndCardView ad = (EndCardView) load("rules-1", 2);

            assertEquals("a1", ad.getAdModel().getAdId());
            JSONArray others = new JSONArray(ad.getAdModel().getSubAdsJson());
            assertEquals(1, others.length());
            assertEquals("a2", others.getJSONObject(0).getString("ad_id"));
        }
    }

    @Test
    public void anAdThatCannotShowIsRefusedWithMinusFour() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"ads\":[{\"ad_id\":\"d1\",\"ad_type\":7,\"disabled\":true}]}");
            assertEquals(-4, load("rules-2", 2));
        }
    }
}
