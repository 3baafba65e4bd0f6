package com.bytedance.sdk.openadsdk.core.frequency;

import com.bytedance.sdk.openadsdk.core.config.AdSettingsStore;

/**
 * A traffic limit of the settings (AdSettingsStore's frequency configs), as the main process
 * answers it to the others through MultiProcessProvider. An enabled config limits all slots once
 * its current count reaches its daily cap, and a slot once today's shows reach the daily limit.
 */
abstract class FrequencyGate {

    abstract AdSettingsStore.FrequencyConfig config();

    public boolean isLimited() {
        AdSettingsStore.FrequencyConfig config = config();
        return config.isEnabled() && config.getCurrentCount() >= config.getDailyCap();
    }

    public boolean isLimited(String slot) {
        if (isLimited()) {
            return true;
        }
        return slot != null && config().isEnabled() && DailyCountStore.isLimitReached(slot);
    }

    /** The config as JSON, for the other processes. */
    public String getLimitInfo() {
        return config().toJsonString();
    }
}
