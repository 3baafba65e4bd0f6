package com.qq.e.comm.plugin.runtime.registry;

import com.qq.e.comm.plugin.ad.model.AdInfo;

/** One of the three service kinds that PluginRegistry files under their own key prefix. */
public class AdService extends PluginService {
    private AdInfo ad;

    /** Holds the ad under its session id for the page that opens with that id. */
    public void bind(AdInfo ad) {
        this.ad = ad;
    }
}
