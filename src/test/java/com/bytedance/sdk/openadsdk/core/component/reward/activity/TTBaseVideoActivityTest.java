package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardLayoutDefault;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardVideoEndController;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardResultListener;
import com.bytedance.sdk.openadsdk.core.component.reward.loader.RewardVideoLoader;
import com.bytedance.sdk.openadsdk.core.net.TestAdServer;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * A loaded reward ad shown through its show(): the reward activity takes it and runs it through the
 * controller of its style. The activity is only created: resuming it reaches the network's
 * lifecycle tracker, which parses a hidden number.
 */
@RunWith(RobolectricTestRunner.class)
public class TTBaseVideoActivityTest {

    private static TTBaseVideoActivity show(String codeId, String adFields) throws Exception {
        try (TestAdServer server = new TestAdServer().start()) {
            server.answers.put("/api/ads", "{\"code\":0,\"ads\":[{\"ad_id\":\"" + codeId + "-ad\",\"ad_type\":7," + adFields
                    + "\"video_info\":{\"video_url\":\"" + server.url() + "/v.mp4\"}}]}");
            final List<AdObject> ads = new ArrayList<>();
            final CountDownLatch done = new CountDownLatch(1);
            AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).setAdType(7).build();
            RewardVideoLoader.getInstance().requestAd(slot, new RewardResultListener(new RewardAdLoadListener(null) {
                @Override
                public void onAdLoaded(AdObject ad) {
                    ads.add(ad);
                    done.countDown();
                }
            }));
            assertTrue(TestAdServer.await(done));

            Activity host = Robolectric.buildActivity(Activity.class).create().get();
            ads.get(0).show(host);
            // an ad shows once
            ads.get(0).show(host);
            Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
            assertEquals(null, Shadows.shadowOf(host).getNextStartedActivity());
            TTBaseVideoActivity activity = Robolectric.buildActivity(TTBaseVideoActivity.class, intent).create().get();
            assertEquals(codeId + "-ad", activity.getAdController().getAdModel().getAdId());
            return activity;
        }
    }

    @Test
    public void aPlainAdsPageClosesOnBackOnlyOnceTheRewardIsGranted() throws Exception {
        TTBaseVideoActivity activity = show("show-1", "");
        assertTrue(activity.getAdController() instanceof RewardLayoutDefault);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onRewardVerified();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCustomStyleAdsEndPageIgnoresTheBackKey() throws Exception {
        TTBaseVideoActivity activity = show("show-2", "\"dialog_layout_mode\":1,");
        assertTrue(activity.getAdController() instanceof RewardVideoEndController);

        activity.onRewardVerified();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
