package com.qq.e.comm.plugin.config4;

import com.qq.e.comm.plugin.runtime.PluginManager;

/** Feature switches in the plugin settings: 1 turns a feature on, 0 or absent leaves it off. */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    public static boolean isEnabled(String key) {
        return PluginManager.getInstance().getPluginSettings().getInt(key, 0) == 1;
    }

    public static boolean isDisabled(String key) {
        return !isEnabled(key);
    }
}
