package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.runtime.PluginManager;

/** Loads the network's downloadable component: from its file when present, else downloads it. */
public class ComponentLoader {
    private static final ComponentLoader INSTANCE = new ComponentLoader();

    private ComponentLoader() {
    }

    public static ComponentLoader getInstance() {
        return INSTANCE;
    }

    /** With preload, the component is loaded at start-up rather than at its first use. */
    public void init(boolean preload) {
        if (preload) {
            com.qq.e.comm.plugin.v.a.getSingleton().a(PluginManager.getInstance().getAppContext());
        }
    }
}
