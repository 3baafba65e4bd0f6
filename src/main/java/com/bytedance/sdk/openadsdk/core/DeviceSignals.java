package com.bytedance.sdk.openadsdk.core;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.permission.RequestInfo;
import com.bytedance.sdk.openadsdk.model.config.signal.UserSignalConfig;

import org.json.JSONArray;

/**
 * The device data that the ad requests carry (DeviceInfoJson), each read only where the host allows
 * its kind (UserSignalConfig) and, for the "For" forms, where the app holds the permission it needs.
 * A value that may not be read is null.
 */
public class DeviceSignals {

    private static TelephonyManager telephony() {
        Context context = AppContext.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static UserSignalConfig config() {
        UserSignalConfig config = AdSdkManager.getInstance().getUserSignalConfig();
        return config != null ? config : new UserSignalConfig(true, true, true);
    }

    /** The network's own device id. */
    public static String getDeviceId(boolean allowed) {
        return allowed ? DeviceInfo.getDeviceId() : null;
    }

    public static String getDeviceIdFor(RequestInfo info) {
        return getDeviceId(config().allowDeviceSignals());
    }

    /** The system's id of the device for this app (the android id). */
    public static String getSystemId() {
        return DeviceInfo.getAndroidId();
    }

    /** The device's advertising id (OAID). */
    public static String getHardwareId(boolean allowHardware, boolean allowApp) {
        return allowHardware && allowApp ? DeviceInfo.getOaid() : null;
    }

    public static String getHardwareIdFor(RequestInfo info) {
        return getHardwareId(config().allowHardwareSignals(), config().allowAppSignals());
    }

    /** The web views' user agent, or the system's default one where it may not be read. */
    public static String getAgent(boolean allowHardware, boolean allowApp) {
        return allowHardware && allowApp ? AdUtils2.getUserAgent() : getDefaultAgent();
    }

    public static String getAgentFor(RequestInfo info) {
        return getAgent(config().allowHardwareSignals(), config().allowAppSignals());
    }

    public static String getDefaultAgent() {
        return System.getProperty("http.agent");
    }

    /** The connection type (DeviceInfo's network types) as text. */
    public static String getConnection(boolean allowed) {
        return allowed ? String.valueOf(com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getNetworkType()) : null;
    }

    public static String getConnectionFor(RequestInfo info) {
        return getConnection(config().allowDeviceSignals() && info.isGranted(Manifest.permission.ACCESS_NETWORK_STATE));
    }

    /** The browsers installed on the device, by package. */
    public static JSONArray getInstalledApps() {
        return config().allowAppSignals() ? new JSONArray(AdUtils2.getInstalledBrowserPackages()) : null;
    }

    public static String getBrandName() {
        return Build.BRAND;
    }

    /** The SIM's operator code (MCC and MNC). */
    public static String getSubscriber(boolean allowed) {
        TelephonyManager manager = telephony();
        return allowed && manager != null ? manager.getSimOperator() : null;
    }

    public static String getSubscriberFor(RequestInfo info) {
        return getSubscriber(config().allowHardwareSignals() && info.isGranted(Manifest.permission.READ_PHONE_STATE));
    }

    /** The name of the Wi-Fi network the device is on. */
    public static String getNetworkName() {
        WifiInfo wifi = DeviceInfo.getWifiInfo();
        return wifi == null ? null : wifi.getSSID();
    }

    public static String getNetworkAddress() {
        return com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getIpv4Address();
    }

    /** The Wi-Fi signal strength. */
    public static String getNetworkStrength() {
        return com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getSignalStrength(0);
    }

    public static String getOperatorName() {
        TelephonyManager manager = telephony();
        return manager == null ? null : manager.getNetworkOperatorName();
    }
}
