package com.qq.e.comm.plugin.runtime;

import com.qq.ads.comm.plugin.util.SdkInitializer;
import com.qq.e.comm.plugin.runtime.state.AdInfo;

/** How far the network's runtime has come, as the position info of a request tells it. */
public final class RuntimeInfo {
    private RuntimeInfo() {
    }

    /**
     * Bits: 1 once the plugin is initialized, 2 once the SDK has started; with withStart false
     * only the first bit is looked at.
     */
    public static int getState(boolean withStart) {
        int state = PluginManager.getInstance().getAppContext() != null ? 1 : 0;
        if (withStart && SdkInitializer.isStarted()) {
            state |= 2;
        }
        return state;
    }

    /** The running plugin's version name; null before the plugin is initialized. */
    public static String getSummary() {
        AdInfo version = PluginManager.getInstance().getPluginVersion();
        return version == null ? null : version.getVersionName();
    }
}
