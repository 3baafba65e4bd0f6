package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.AdSwitchConfig;

import org.json.JSONObject;

/**
 * Holds the ad switch config the server sent last; until one arrives the defaults apply.
 */
public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private volatile AdSwitchConfig adSwitchConfig = AdSwitchConfig.fromJson(null);

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public AdSwitchConfig parseSwitchConfig(JSONObject data) {
        return AdSwitchConfig.fromJson(data);
    }

    public AdSwitchConfig getAdSwitchConfig() {
        return adSwitchConfig;
    }

    public void setAdSwitchConfig(AdSwitchConfig config) {
        if (config != null) {
            adSwitchConfig = config;
        }
    }
}
