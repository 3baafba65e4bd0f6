package com.bytedance.sdk.openadsdk.core.component.reward.loader;

import com.bytedance.sdk.openadsdk.api.open.reward.listener.RewardAdLoadListener;
import com.bytedance.sdk.openadsdk.core.component.reward.EndCardView;

/**
 * The reward loaders' side of one load request: it hands the loaded and cached ad and any error to
 * the app's listener, and keeps when the request was made, which goes with the request report.
 */
public class RewardResultListener {
    private final RewardAdLoadListener listener;
    private final long updateTime = System.currentTimeMillis();

    public RewardResultListener(RewardAdLoadListener listener) {
        this.listener = listener;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void onAdLoaded(EndCardView ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    /** The ad's material is cached: the listener hears of the ad and then that it is ready. */
    public void onAdCached(EndCardView ad) {
        if (listener != null) {
            listener.onAdCached(ad);
            listener.onCacheReady();
        }
    }

    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
