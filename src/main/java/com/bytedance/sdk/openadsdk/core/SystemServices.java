package com.bytedance.sdk.openadsdk.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;

/**
 * The system services that the device data reads, each only where the host and the app's
 * permissions allow it.
 */
public class SystemServices {

    public static WifiInfo getWifiInfo() {
        return DeviceInfo.getWifiInfo();
    }

    /** The app may read the phone state and the host lets the network read cell data. */
    public static boolean canAccessTelephony() {
        Context context = AppContext.getContext();
        return context != null && AdSdkManager.getInstance().getSignalConfig().isCellInfoAllowed()
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static TelephonyManager getTelephonyManager() {
        Context context = AppContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
