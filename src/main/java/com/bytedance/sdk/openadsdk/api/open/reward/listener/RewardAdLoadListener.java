package com.bytedance.sdk.openadsdk.api.open.reward.listener;

import com.bytedance.sdk.openadsdk.model.base.ad.AdObject;

/**
 * Hears how a reward or full-screen video ad loads: the ad object once it is loaded, again once its
 * material is cached, and an error code and message when the load fails. Each callback goes on to
 * the listener it wraps, when there is one; a subclass overrides the callbacks it handles.
 */
public abstract class RewardAdLoadListener {
    private final RewardAdLoadListener delegate;

    public RewardAdLoadListener(RewardAdLoadListener delegate) {
        this.delegate = delegate;
    }

    public void onAdLoaded(AdObject ad) {
        if (delegate != null) {
            delegate.onAdLoaded(ad);
        }
    }

    public void onAdCached(AdObject ad) {
        if (delegate != null) {
            delegate.onAdCached(ad);
        }
    }

    /** The loaded ad's material is ready to play without waiting. */
    public void onCacheReady() {
        if (delegate != null) {
            delegate.onCacheReady();
        }
    }

    public void onError(int code, String message) {
        if (delegate != null) {
            delegate.onError(code, message);
        }
    }
}
