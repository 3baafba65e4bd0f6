package com.qq.e.comm.plugin.feature;

import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.runtime.PluginManager;

/**
 * Whether the request may mark itself as one from a consenting user: the user has agreed to the
 * privacy strategy and the plugin has its settings.
 */
public final class FeatureChecker {
    private static final FeatureChecker INSTANCE = new FeatureChecker();

    private FeatureChecker() {
    }

    public static FeatureChecker getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(PluginManager pluginManager) {
        return pluginManager != null && pluginManager.getPluginSettings() != null
                && GlobalSetting.isAgreePrivacyStrategy();
    }
}
