package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {

    private static List<Object> load(String codeId) throws Exception {
        final List<Object> heard = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setAdType(7).build();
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
        return heard;
    }

    @Test
    public void aRewardVideoLoadFromTheAdServerGivesTheAdsFullScreenView() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"request_id\":\"r7\",\"ads\":[{\"ad_id\":\"v1\",\"ad_type\":7,"
                    + "\"video_info\":{\"video_url\":\"" + server.url() + "/v1.mp4\"}}]}");

            List<Object> heard = load("reward-1");

            assertEquals(1, heard.size());
            assertEquals("v1", ((EndCardView) heard.get(0)).getAdModel().getAdId());
            JSONObject request = new JSONObject(server.requests.get("/api/ads"));
            assertEquals("reward-1", request.getJSONObject("ad_slot").getString("id"));
        }
    }

    @Test
    public void aLoadWithoutAnAdReachesTheListenerAsAnError() throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"ads\":[]}");

            assertEquals(20001, load("reward-2").get(0));
        }
    }
}
