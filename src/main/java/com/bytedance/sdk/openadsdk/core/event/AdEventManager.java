package com.bytedance.sdk.openadsdk.core.event;

import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Keeps the last app that an ad opened (through a deep link or a plain launch), with its tag, the
 * deep link flag and the time it was opened.
 */
public class AdEventManager {

    private static volatile AdEventManager instance;

    private AdModel lastModel;
    private String lastTag;
    private boolean lastDeepLink;
    private long lastOpenTime;

    public static AdEventManager getInstance() {
        if (instance == null) {
            synchronized (AdEventManager.class) {
                if (instance == null) {
                    instance = new AdEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called once the other app was started. A later open replaces the earlier one.
     */
    public synchronized void onDeepLinkOpened(AdModel model, String tag, boolean isDeepLink) {
        if (model == null) {
            return;
        }
        this.lastModel = model;
        this.lastTag = tag;
        this.lastDeepLink = isDeepLink;
        this.lastOpenTime = SystemClock.elapsedRealtime();
    }
}
