/*
 * Passes reward ad models straight through to RewardCacheManager with no tracking of in-use
 * entries. preload sets a default expiry and caches the model on TaskExecutor. fetch returns what
 * the manager loads. update saves the cache id in the background, and release removes the key.
 * load and store do nothing.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

public class DirectRewardListener implements RewardListener {
    private boolean cacheEnabled;

    public DirectRewardListener(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public boolean isUncached(String key) {
        // Every key is reported as uncached, whatever the manager holds.
        return true;
    }

    @Override
    public void preload(final AdSlot adSlot, final AdModel adModel) {
        // There is no payload check, so any slot is cached. A zero or negative expiry becomes (now
        // in ms + max age) / 1000 seconds, for example (5,000,000 + 60,000) / 1000 = 5,060.
        if (adModel.getExpireTime() <= 0L) {
            adModel.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge()) / 1000L);
        }

        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{65248, 176, 146, 133, 140, 143, 129, 132, 179, 148, 146, 129, 148, 133, 135, 153, 179, 136, 143, 151, 164, 133, 140, 133, 148, 133, 205, 143, 142, 174, 133, 148, 151, 143, 146, 139, 178, 133, 147, 144, 143, 142, 147, 133})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheRewardInfo(DirectRewardListener.this.cacheEnabled, adSlot, adModel, true);
            }
        };
        // Runs off the calling thread, so the model may not be cached yet when preload returns.
        TaskExecutor.execute(task);
    }

    @Override
    public void load(AdSlot adSlot, AdModel adModel) {
    }

    @Override
    public void release(String key) {
        // Only removes the key. No saving back happens.
        RewardCacheManager.getInstance().removeKey(cacheEnabled, key);
    }

    @Override
    public AdModel fetch(String key) {
        // Returns the loaded model, or null, without saving anything back or taking a lock.
        return RewardCacheManager.getInstance().loadRewardInfo(cacheEnabled, key);
    }

    @Override
    public void store(String key, AdModel adModel, Object tracked) {
    }

    @Override
    public void update(final String key, final AdModel adModel) {
        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{51878, 246, 212, 195, 202, 201, 199, 194, 245, 210, 212, 199, 210, 195, 193, 223, 245, 206, 201, 209, 226, 195, 202, 195, 210, 195, 139, 201, 200, 245, 206, 201, 209})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().saveString(DirectRewardListener.this.cacheEnabled, key, adModel.getCacheId());
            }
        };
        TaskExecutor.execute(task);
    }
}
