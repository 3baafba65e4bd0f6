/*
 * Caches reward ad models through RewardCacheManager on preload only, because load does nothing
 * here, and tracks in-use cache entries with phantom references. store ties a caller object to its
 * key and cache id. release drains the references of collected objects, saving each entry with the
 * flag false, then removes the given key. fetch loads a model and saves its cache id flagged true.
 * The entries map and reference queue are shared between the background store task and release.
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

public class CachingRewardListenerAlt implements RewardListener {
    /**
     * Keys are the phantom references themselves. Keeping them here keeps them reachable until the
     * collector enqueues them, and release looks them up by identity. Guarded by locking on the
     * map.
     */
    HashMap<Object, Entry> entries = new HashMap<>();
    /**
     * Filled by the collector and read only in release.
     */
    ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    private boolean cacheEnabled;

    private static class Entry {
        String key;
        String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public CachingRewardListenerAlt(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public boolean isUncached(String key) {
        return !RewardCacheManager.getInstance().hasEntry(cacheEnabled, key);
    }

    @Override
    public void preload(final AdSlot adSlot, final AdModel adModel) {
        // A slot with an ad payload is left uncached.
        if (!TextUtils.isEmpty(adSlot.getAdPayload()))
            return;

        // A zero or negative expiry becomes seconds from (now in ms + max age in ms) / 1000. For
        // example, 5,000,000 + 60,000 gives 5,060.
        if (adModel.getExpireTime() <= 0L) {
            adModel.setExpireTime((System.currentTimeMillis() + RewardCacheManager.getInstance().getMaxAge()) / 1000L);
        }

        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{20755, 67, 97, 118, 127, 124, 114, 119, 64, 103, 97, 114, 103, 118, 116, 106, 65, 118, 112, 124, 101, 118, 97, 106, 62, 124, 125, 93, 118, 103, 100, 124, 97, 120, 65, 118, 96, 99, 124, 125, 96, 118})) {
            @Override
            public void run() {
                RewardCacheManager.getInstance().cacheRewardInfo(CachingRewardListenerAlt.this.cacheEnabled, adSlot, adModel, true);
            }
        };
        TaskExecutor.execute(task);
    }

    @Override
    public void load(AdSlot adSlot, AdModel adModel) {
    }

    @Override
    public void release(String key) {
        // Flush the entries whose tracked objects have been collected
        while (true) {
            // Non-blocking poll: the loop ends as soon as the queue is empty, leaving later
            // collections for the next release.
            Reference next = referenceQueue.poll();
            if (next == null)
                break;

            Entry entry;
            synchronized (entries) {
                entry = entries.remove(next);
            }
            // Null when no map entry matches the polled reference.
            if (entry != null) {
                RewardCacheManager.getInstance().saveStringWithFlag(cacheEnabled, entry.key, entry.value, false);
            }
        }
        // The key is removed after the flush, whatever the flush found.
        RewardCacheManager.getInstance().removeKey(cacheEnabled, key);
        RewardCacheManager.getInstance().deleteEntry(cacheEnabled, key);
    }

    @Override
    public AdModel fetch(String key) {
        AdModel cached;
        // The load and the flagged save happen under one lock on the manager instance. A null
        // model skips the save.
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
        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{18257, 1, 35, 52, 61, 62, 48, 53, 2, 37, 35, 48, 37, 52, 54, 40, 3, 52, 50, 62, 39, 52, 35, 40, 124, 62, 63, 29, 62, 48, 53})) {
            @Override
            public void run() {
                // Only models with a nonzero cache size are tracked.
                if (adModel.getCacheSize() != 0L) {
                    // Track the object so its entry can be flushed once it is collected
                    PhantomReference phantomReference = new PhantomReference(tracked, CachingRewardListenerAlt.this.referenceQueue);
                    String message = key + decrypt_string.decrypt(new int[]{8630, 122554, 195, 195, 223, 210, 122540}) + adModel.getCacheId() + decrypt_string.decrypt(new int[]{51413, 245, 162, 180, 161, 182, 189, 188, 187, 178});
                    Logger.log(decrypt_string.decrypt(new int[]{34794, 167, 143, 158, 139, 169, 139, 137, 130, 143, 191, 158, 131, 134, 153}), message);
                    synchronized (CachingRewardListenerAlt.this.entries) {
                        CachingRewardListenerAlt.this.entries.put(phantomReference, new Entry(key, adModel.getCacheId()));
                    }
                }
            }
        };
        // Runs in the background, so the entry may not exist yet when a release that follows at
        // once runs.
        TaskExecutor.execute(task);
    }

    @Override
    public void update(final String key, final AdModel adModel) {
        NamedRunnable task = new NamedRunnable(decrypt_string.decrypt(new int[]{24564, 164, 134, 145, 152, 155, 149, 144, 167, 128, 134, 149, 128, 145, 147, 141, 166, 145, 151, 155, 130, 145, 134, 141, 217, 155, 154, 167, 156, 155, 131})) {
            @Override
            public void run() {
                // Records the model's cache id under the key, off the calling thread.
                RewardCacheManager.getInstance().saveString(CachingRewardListenerAlt.this.cacheEnabled, key, adModel.getCacheId());
            }
        };
        TaskExecutor.execute(task);
    }
}
