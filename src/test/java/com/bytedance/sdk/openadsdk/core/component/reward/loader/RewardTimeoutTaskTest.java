package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;
import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The race between a cached ad (fallback) and the network's ad (primary) that the loader runs.
 * Starting either side goes through CacheUtils, whose class set-up names a hidden charset, so only
 * the error branch, which starts neither, can run here.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardTimeoutTaskTest {

    private final List<String> heard = new ArrayList<>();

    @Test
    public void aNetworkErrorWithoutACachedAdReachesTheListener() {
        RewardTimeoutTask task = new RewardTimeoutTask(new AdSettingsStore.FrequencyConfig(null));
        task.onResult(new RewardResultListener(new RewardAdLoadListener(null) {
            @Override
            public void onAdLoaded(AdObject ad) {
                heard.add("loaded");
            }

            @Override
            public void onError(int code, String message) {
                heard.add("error " + code);
            }
        }), 40006, "wrong type");
        assertEquals(0, heard.size());

        task.allowFallback();

        assertEquals("[error 40006]", heard.toString());
    }
}
