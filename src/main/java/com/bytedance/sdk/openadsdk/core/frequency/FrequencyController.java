package com.bytedance.sdk.openadsdk.core.frequency;

import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;

/** The limit of the primary traffic config. */
public class FrequencyController extends FrequencyGate {
    private static final FrequencyController INSTANCE = new FrequencyController();

    public static FrequencyController getInstance() {
        return INSTANCE;
    }

    @Override
    AdSettingsStore.FrequencyConfig config() {
        return AdSettingsStore.getPrimaryConfig();
    }
}
