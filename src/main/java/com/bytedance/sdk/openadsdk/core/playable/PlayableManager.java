package com.bytedance.sdk.openadsdk.core.playable;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The playable (interactive) pages of the ads being shown: when each began to load, kept by ad id
 * until the page asks for it.
 */
public class PlayableManager {
    private static final PlayableManager INSTANCE = new PlayableManager();

    private final Map<String, Long> loadStartTimes = new ConcurrentHashMap<>();

    public interface PlayableCallback {
        void onResult(boolean playable);
    }

    public static PlayableManager getInstance() {
        return INSTANCE;
    }

    /** Marks the moment the ad's playable page starts to load; an ad without id is left out. */
    public void prepare(AdModel model) {
        if (model != null && model.getAdId() != null) {
            loadStartTimes.put(model.getAdId(), System.currentTimeMillis());
        }
    }

    /** When the ad's playable page began to load, or 0 when it was not prepared. */
    public long getLoadStartTime(AdModel model) {
        Long time = model == null || model.getAdId() == null ? null : loadStartTimes.get(model.getAdId());
        return time == null ? 0L : time;
    }

    /** Forgets the ad's playable page, once the view that showed it is gone. */
    public void release(AdModel model) {
        if (model != null && model.getAdId() != null) {
            loadStartTimes.remove(model.getAdId());
        }
    }

    /** Prepares the ad's playable page and tells whether the ad is a playable one. */
    public void checkPlayable(AdModel model, PlayableCallback callback) {
        prepare(model);
        if (callback != null) {
            callback.onResult(AdTypeHelper.isPlayable(model));
        }
    }

    /**
     * Loads more ads for a playable ad's page and hands them to the callback; false (nothing
     * loaded) for an ad that is not a playable one, which the caller then loads itself.
     */
    public boolean loadAds(AdModel model, com.bytedance.sdk.openadsdk.core.events.AdLoadCallback callback) {
        if (model == null || callback == null || !AdTypeHelper.isPlayable(model)) {
            return false;
        }
        if (getLoadStartTime(model) == 0L) {
            prepare(model);
        }
        com.bytedance.sdk.openadsdk.core.net.NetRequest.loadAd(model, null, callback, null);
        return true;
    }
}
