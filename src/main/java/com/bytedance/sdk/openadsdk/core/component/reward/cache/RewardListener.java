package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * How a reward cache keeps loaded ads by key: whether a key has nothing cached, caching an ad for
 * a slot (ahead of time or as it loads), reading and storing it, and letting it go.
 */
public interface RewardListener {
    boolean isUncached(String key);

    void preload(AdSlot adSlot, AdModel adModel);

    void load(AdSlot adSlot, AdModel adModel);

    void update(String key, AdModel adModel);

    void release(String key);

    AdModel fetch(String key);

    void store(String key, AdModel adModel, Object tracked);
}
