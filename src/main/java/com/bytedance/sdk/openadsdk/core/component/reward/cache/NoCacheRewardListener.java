/*
 * Caches reward ad models through RewardCacheManager on preload only, since load, update and store
 * do nothing. fetch loads a model and saves its cache id under the key. release removes the key,
 * and isUncached answers true for every key.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

public class NoCacheRewardListener implements RewardListener {
    private boolean cacheEnabled;

    public NoCacheRewardListener(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public boolean isUncached(String key) {
        // Every key is reported as uncached, whatever the manager holds.
        return true;
    }

    @Override
    public void preload(final AdSlot adSlot, final AdModel adModel) {
        // Any slot is cached here, even one with a payload. A zero or negative expiry becomes (now
        // ms + max age) / 1000, for example (5,000,000 + 60,000) / 1000 = 5,060 seconds.
        if (adModel.getExpireTime() <= 0L) {
            adModel.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge()) / 1000L);
        }

        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{9591, 39, 5, 18, 27, 24, 22, 19, 36, 3, 5, 22, 3, 18, 16, 14, 59, 24, 22, 19, 51, 18, 27, 18, 3, 18, 90, 24, 25, 57, 18, 3, 0, 24, 5, 28, 37, 18, 4, 7, 24, 25, 4, 18})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheRewardInfo(NoCacheRewardListener.this.cacheEnabled, adSlot, adModel, true);
            }
        };
        // The model is cached on a background thread after preload returns.
        TaskExecutor.execute(task);
    }

    @Override
    public void load(AdSlot adSlot, AdModel adModel) {
    }

    @Override
    public void update(String key, AdModel adModel) {
    }

    @Override
    public void release(String key) {
        RewardCacheManager.getInstance().removeKey(cacheEnabled, key);
    }

    @Override
    public AdModel fetch(String key) {
        AdModel cached;
        // The load and the save share one lock on the manager instance. When the load returns
        // null, nothing is saved and null is returned.
        synchronized (RewardCacheManager.getInstance()) {
            cached = RewardCacheManager.getInstance().loadRewardInfo(cacheEnabled, key);
            if (cached != null) {
                RewardCacheManager.getInstance().saveString(cacheEnabled, key, cached.getCacheId());
            }
        }
        return cached;
    }

    @Override
    public void store(String key, AdModel adModel, Object tracked) {
    }
}
