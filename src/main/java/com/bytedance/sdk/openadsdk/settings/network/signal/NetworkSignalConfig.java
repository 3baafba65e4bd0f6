package com.bytedance.sdk.openadsdk.settings.network.signal;

import com.bytedance.sdk.openadsdk.model.config.device.LocationSignal;

/**
 * What the host lets the SDK read from the device. The host hands its own subclass in at init
 * (AdSdkManager.initCore); without one, this default allows what the SDK reads by itself and gives
 * no values of its own.
 */
public class NetworkSignalConfig {

    /** True when the SDK may look the location up itself; false when the host gives it (getSignal). */
    public boolean isLocalSource() {
        return true;
    }

    /** The location the host gives, or null. */
    public LocationSignal getSignal() {
        return null;
    }

    /** The user agent the host gives, or null to let the SDK read the WebView's. */
    public String getUserAgent() {
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    /** The host allows the optional device data (the ids beyond the network's own). */
    public boolean isAllowed() {
        return true;
    }

    public boolean isCellInfoAllowed() {
        return true;
    }

    public boolean isCellRssiEnabled() {
        return true;
    }

    public boolean isWifiRssiEnabled() {
        return true;
    }

    /** True when downloads may not be given a file path of the SDK's choosing. */
    public boolean isFilePathDisabled() {
        return false;
    }
}
