package com.vivo.mobilead.model;

import org.json.JSONObject;

/**
 * The ad switches the server sends with its config: whether ads may show a close button, whether
 * the SDK may preload materials, and how long a cached ad stays valid.
 */
public class AdSwitchConfig {

    private final boolean closeButtonEnabled;
    private final boolean preloadEnabled;
    private final int cacheMinutes;

    public AdSwitchConfig(boolean closeButtonEnabled, boolean preloadEnabled, int cacheMinutes) {
        this.closeButtonEnabled = closeButtonEnabled;
        this.preloadEnabled = preloadEnabled;
        this.cacheMinutes = cacheMinutes;
    }

    /** Reads the switches from the config's data object; missing switches are on, 30 minutes. */
    public static AdSwitchConfig fromJson(JSONObject data) {
        if (data == null) {
            return new AdSwitchConfig(true, true, 30);
        }
        return new AdSwitchConfig(data.optInt("closeButton", 1) == 1,
                data.optInt("preload", 1) == 1, data.optInt("cacheMinutes", 30));
    }

    public boolean isCloseButtonEnabled() {
        return closeButtonEnabled;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public int getCacheMinutes() {
        return cacheMinutes;
    }
}
