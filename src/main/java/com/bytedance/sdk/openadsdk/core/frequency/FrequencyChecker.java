package com.bytedance.sdk.openadsdk.core.frequency;

import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;

/** The limit of the secondary traffic config. */
public class FrequencyChecker extends FrequencyGate {
    private static final FrequencyChecker INSTANCE = new FrequencyChecker();

    public static FrequencyChecker getInstance() {
        return INSTANCE;
    }

    @Override
    AdSettingsStore.FrequencyConfig config() {
        return AdSettingsStore.getSecondaryConfig();
    }
}
