package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

/**
 * Who this install is, as the network's reports and log uploads name it: the device and install
 * ids, the app's channel and package, the app id the host started the network with, and the
 * current session.
 */
public class AdConfigProvider {
    private static final AdConfigProvider INSTANCE = new AdConfigProvider();

    public static AdConfigProvider getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

    public String getIdentifier() {
        return DeviceInfo.getInstallId();
    }

    public String getChannel() {
        return DeviceInfo.getChannel();
    }

    public String getSdkId() {
        return AdSdkManager.getInstance().getAppId();
    }

    /** The current session, named by when it began (base 36). */
    public String getSessionId() {
        return Long.toString(SessionUtils.getSessionTime(), 36);
    }

    public String getRealPackageName() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getPackageName();
    }

    /** The ids above as the JSON text that goes with the settings request. */
    public String getPayload() {
        return DeviceInfo.getExtraDeviceData();
    }
}
