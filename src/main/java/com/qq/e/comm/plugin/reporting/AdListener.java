package com.qq.e.comm.plugin.reporting;

import com.qq.e.comm.plugin.config.ConfigStore;

/**
 * The ad that a report request is about: its placement, its kind and the settings in force when
 * the request was made (null when the caller has none at hand).
 */
public class AdListener {
    private final String posId;
    private final AdType adType;
    private final ConfigStore settings;

    public AdListener(String posId, AdType adType, ConfigStore settings) {
        this.posId = posId;
        this.adType = adType;
        this.settings = settings;
    }

    @Override
    public String toString() {
        return posId + "/" + (adType == null ? null : adType.getName());
    }
}
