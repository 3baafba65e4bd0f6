package com.bytedance.sdk.openadsdk.core.live;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Whether this device can take the network's live-room ads: live ads must be allowed by the host's
 * config, and the ad must name a live room.
 */
public class DeviceStatus {
    private static final DeviceStatus INSTANCE = new DeviceStatus();

    public static DeviceStatus getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(AdModel model) {
        return model != null && SdkConfig.isLiveEnabled() && !TextUtils.isEmpty(model.getLiveId());
    }

    /** The live state that reports carry: 1 while the host's config allows live ads, else 0. */
    public int getStatus() {
        return SdkConfig.isLiveEnabled() ? 1 : 0;
    }
}
