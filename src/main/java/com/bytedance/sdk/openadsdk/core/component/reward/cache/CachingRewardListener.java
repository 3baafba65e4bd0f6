/*
 * Feeds reward ad models into RewardCacheManager and tracks which cache entries are still in use.
 * preload and load each set a default expiry and cache the model on TaskExecutor. fetch reads a
 * model back and saves its cache id with the flag true. store ties a caller object to its key and
 * cache id through a phantom reference, and release saves each collected object's entry with the
 * flag false before removing the given key. The entries map and reference queue are shared between
 * the background store task and release.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.component.reward.cache2.RewardCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class CachingRewardListener implements RewardListener {
    /**
     * Keyed by the PhantomReference itself. Holding it here keeps the reference reachable so the
     * collector can enqueue it, and identity equality lets release find it again by the polled
     * instance. Guarded by locking on the map.
     */
    HashMap<Object, Entry> entries = new HashMap<>();
    /**
     * Receives each reference made in store once its tracked object is collected, and is drained
     * only by release.
     */
    ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    private boolean cacheEnabled;

    /**
     * Pairs a key with the cache id recorded by store, so release can save them back with the flag
     * cleared.
     */
    private static class Entry {
        String key;
        String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public CachingRewardListener(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public boolean isUncached(String key) {
        return !RewardCacheManager.getInstance().hasEntry(cacheEnabled, key);
    }

    @Override
    public void preload(final AdSlot adSlot, final AdModel adModel) {
        // Slots that carry an ad payload are never cached: no expiry is set and no task is
        // scheduled.
        if (!TextUtils.isEmpty(adSlot.getAdPayload()))
            return;

        // Only a zero or negative expiry is replaced. The sum is in milliseconds and the stored
        // value in seconds: now 5,000,000 ms plus a max age of 60,000 ms gives 5,060.
        if (adModel.getExpireTime() <= 0L) {
            adModel.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge()) / 1000L);
        }

        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{38453, 101, 71, 80, 89, 90, 84, 81, 102, 65, 71, 84, 65, 80, 82, 76, 103, 80, 86, 90, 67, 80, 71, 76, 24, 90, 91, 123, 80, 65, 66, 90, 71, 94, 103, 80, 70, 69, 90, 91, 70, 80})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheRewardInfo(CachingRewardListener.this.cacheEnabled, adSlot, adModel, true);
            }
        };
        // Caching runs off the calling thread, so the model may not be cached yet when this
        // returns.
        TaskExecutor.execute(task);
    }

    @Override
    public void load(final AdSlot adSlot, final AdModel adModel) {
        if (!TextUtils.isEmpty(adSlot.getAdPayload()))
            return;


        if (adModel.getExpireTime() <= 0L) {
            adModel.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge()) / 1000L);
        }

        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{63360, 208, 242, 229, 236, 239, 225, 228, 211, 244, 242, 225, 244, 229, 231, 249, 210, 229, 227, 239, 246, 229, 242, 249, 173, 239, 238, 206, 229, 244, 247, 239, 242, 235, 210, 229, 243, 240, 239, 238, 243, 229})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheRewardInfo(CachingRewardListener.this.cacheEnabled, adSlot, adModel, true);
            }
        };
        TaskExecutor.execute(task);
    }

    @Override
    public void release(String key) {
        // Flush the entries whose tracked objects have been collected
        while (true) {
            // poll never blocks, so only references already enqueued are flushed. Objects
            // collected later keep their entries until a later release.
            Reference next = referenceQueue.poll();
            if (next == null) {
                break;
            }
            Entry entry;
            synchronized (entries) {
                entry = entries.remove(next);
            }
            if (entry != null) {
                RewardCacheManager.getInstance().saveStringWithFlag(cacheEnabled, entry.key, entry.value, false);
            }
        }
        // The given key is removed after the flush, whether or not any flushed entry matched it.
        RewardCacheManager.getInstance().removeKey(cacheEnabled, key);
        RewardCacheManager.getInstance().deleteEntry(cacheEnabled, key);
    }

    @Override
    public AdModel fetch(String key) {
        AdModel cached;
        // Locking on the manager makes the load and the flagged save one step against other code
        // that locks the same instance. A null load saves nothing and returns null.
        synchronized (RewardCacheManager.getInstance()) {
            cached = RewardCacheManager.getInstance().loadRewardInfo(cacheEnabled, key);
            if (cached != null) {
                RewardCacheManager.getInstance().saveStringWithFlag(cacheEnabled, key, cached.getCacheId(), true);
            }
        }
        return cached;
    }

    @Override
    public void store(final String key, final AdModel adModel, final Object tracked) {
        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{61281, 49, 19, 4, 13, 14, 0, 5, 50, 21, 19, 0, 21, 4, 6, 24, 51, 4, 2, 14, 23, 4, 19, 24, 76, 14, 15, 45, 14, 0, 5})) {
            @Override
            public void run() {
                // A zero cache size skips tracking, so release never saves anything back for this
                // store call.
                if (adModel.getCacheSize() != 0L) {
                    // Track the object so its entry can be flushed once it is collected
                    PhantomReference phantomReference = new PhantomReference(tracked, CachingRewardListener.this.referenceQueue);
                    String message = key + decrypt_string.decrypt(new int[]{16935, 113963, 82, 82, 78, 67, 113981}) + adModel.getCacheId() + decrypt_string.decrypt(new int[]{30277, 101, 50, 36, 49, 38, 45, 44, 43, 34});
                    Logger.log(decrypt_string.decrypt(new int[]{60722, 127, 87, 70, 83, 113, 83, 81, 90, 87, 103, 70, 91, 94, 65}), message);
                    synchronized (CachingRewardListener.this.entries) {
                        CachingRewardListener.this.entries.put(phantomReference, new Entry(key, adModel.getCacheId()));
                    }
                }
            }
        };
        // store returns before the reference exists, so a release that runs right after it cannot
        // flush this entry.
        TaskExecutor.execute(task);
    }

    @Override
    public void update(final String key, final AdModel adModel) {
        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{10649, 201, 235, 252, 245, 246, 248, 253, 202, 237, 235, 248, 237, 252, 254, 224, 203, 252, 250, 246, 239, 252, 235, 224, 180, 246, 247, 202, 241, 246, 238})) {
            @Override
            public void run() {
                // Saves the model's current cache id under the key through saveString, which takes
                // no flag.
                RewardCacheManager.getInstance().saveString(CachingRewardListener.this.cacheEnabled, key, adModel.getCacheId());
            }
        };
        TaskExecutor.execute(task);
    }
}
