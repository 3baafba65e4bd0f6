package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardVideoPreloader;
import com.bytedance.sdk.openadsdk.core.component.reward.tasks.RewardCallback;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;

/**
 * One ad page of a reward page's pager: its ad, where the main ad's video stood when the pager
 * opened (the main page goes on from there), and the listener that hears of the reward the page
 * earns. Its video can be cached ahead of the swipe to it.
 */
public class DrawItem {
    protected final TTBaseVideoActivity activity;
    protected final AdModel adModel;
    protected final PlaybackSnapshot snapshot;
    protected final boolean swipeEnabled;
    /** The page of the ad that opened the reward page, as against one of its extra ads. */
    protected final boolean main;
    protected RewardCallback listener;
    private boolean preloaded;
    private boolean released;

    public DrawItem(TTBaseVideoActivity activity, AdModel adModel, PlaybackSnapshot snapshot, boolean swipeEnabled, boolean main) {
        this.activity = activity;
        this.adModel = adModel;
        this.snapshot = snapshot;
        this.swipeEnabled = swipeEnabled;
        this.main = main;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    /** Caches the page's video once, unless the page is released. */
    public void preload() {
        if (preloaded || released || adModel == null) {
            return;
        }
        preloaded = true;
        RewardVideoPreloader.preload(true, adModel, new RewardVideoPreloader.ResultCallback<Object>() {
            @Override
            public void onResult(boolean success, Object result) {
                preloaded = success;
            }
        });
    }

    /** The page is done with: it preloads nothing more and tells its listener nothing. */
    public void release() {
        released = true;
        listener = null;
    }
}
