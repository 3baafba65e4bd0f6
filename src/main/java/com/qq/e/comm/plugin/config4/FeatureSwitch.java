package com.qq.e.comm.plugin.config4;

import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;

/** Feature switches in the plugin settings: 1 turns a feature on, 0 or absent leaves it off. */
public final class FeatureSwitch {
    /** The daily report of how many switches the remote config holds. */
    static final int EVENT_SWITCH_COUNT = 9200008;
    /**
     * Set once the start-up has checked privacy consent; the switches that depend on it stay off
     * until then.
     */
    private static volatile boolean started;

    private FeatureSwitch() {
    }

    public static boolean isEnabled(String key) {
        return PluginManager.getInstance().getPluginSettings().getInt(key, 0) == 1;
    }

    public static boolean isDisabled(String key) {
        return !isEnabled(key);
    }

    /** Called by the start-up after the privacy check. */
    public static void init() {
        started = true;
    }

    /** Whether the start-up has put the switches in force. */
    public static boolean isEnabled() {
        return started;
    }

    /**
     * The background colour that the settings give an ad kind, under the kind's settings key
     * suffix; null for no kind or no such setting.
     */
    public static String getColorConfig(AdType type) {
        return type == null ? null : PluginManager.getInstance().getPluginSettings().getString(type.keySuffix, null);
    }

    public static void report() {
        StatReporter.report(EVENT_SWITCH_COUNT, null, ConfigSwitch.getInstance().getSwitchJson().getJson().length());
    }
}
