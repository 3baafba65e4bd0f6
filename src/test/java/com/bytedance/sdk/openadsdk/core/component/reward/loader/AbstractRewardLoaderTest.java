package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** What the reward loader makes of the ad server's answer before it hands an ad on. */
@RunWith(RobolectricTestRunner.class)
public class AbstractRewardLoaderTest {

    private static Object load(TestAdServer server, String codeId, String ads) throws Exception {
        server.answers.put("/api/ads", "{\"code\":0,\"ads\":" + ads + "}");
        final List<Object> heard = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(2).setAdType(7).build();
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

    /** A picture ad goes through the video preloader too, which gives up at once without a video. */
    @Test
    public void aPictureAdLoadsAndCarriesTheOtherAdsOfTheAnswer() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            EndCardView ad = (EndCardView) load(server, "rules-1",
                    "[{\"ad_id\":\"a1\",\"ad_type\":7},{\"ad_id\":\"a2\",\"ad_type\":7}]");

            assertEquals("a1", ad.getAdModel().getAdId());
            JSONArray others = new JSONArray(ad.getAdModel().getSubAdsJson());
            assertEquals(1, others.length());
            assertEquals("a2", others.getJSONObject(0).getString("ad_id"));
        }
    }

    @Test
    public void anAdThatCannotShowIsRefusedWithMinusFour() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            assertEquals(-4, load(server, "rules-2", "[{\"ad_id\":\"d1\",\"ad_type\":7,\"disabled\":true}]"));
        }
    }
}
