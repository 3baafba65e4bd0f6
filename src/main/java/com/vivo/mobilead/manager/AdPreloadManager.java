package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdData;

/**
 * Decides whether an ad's extra materials are fetched before it shows: only while the server's
 * switch config allows preloading.
 */
public class AdPreloadManager {

    private static final AdPreloadManager INSTANCE = new AdPreloadManager();

    public static AdPreloadManager getInstance() {
        return INSTANCE;
    }

    public boolean needPreload(AdData adData) {
        return adData != null && SdkManager.getInstance().getAdSwitchConfig().isPreloadEnabled();
    }
}
