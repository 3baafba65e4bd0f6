package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.permission.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.oaid.support.IdentifierHelper;

/**
 * The device and app identity that the network's requests and reports carry. The network's own
 * device id is made once and kept in its preferences; the OAID comes from the app's identifier
 * service, the android id through AdSdkManager (which asks the host's permission first).
 */
public class DeviceInfo {
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_INSTALL_ID = "install_id";

    private static SharedPrefs prefs() {
        return AdTimeStats.getInstance();
    }

    private static String storedId(String key) {
        SharedPrefs prefs = prefs();
        String id = prefs.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.putString(key, id);
        }
        return id;
    }

    /** The network's device id, made on first use and kept from then on. */
    public static String getDeviceId() {
        return storedId(KEY_DEVICE_ID);
    }

    public static String getId() {
        return getDeviceId();
    }

    public static String getDeviceUuid() {
        return getDeviceId();
    }

    /** The id of this install of the app: made on first use, gone with the app's data. */
    public static String getInstallId() {
        return storedId(KEY_INSTALL_ID);
    }

    public static String getUserId() {
        return AdSdkManager.getInstance().getUserId();
    }

    public static String getAndroidId() {
        return AdSdkManager.getInstance().getAndroidId();
    }

    public static String getOaid() {
        Context context = AppContext.getContext();
        return context == null ? null : IdentifierHelper.getOaid(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 1 while USB debugging is switched on in the system settings, else 0. */
    public static int getDebugState() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        return android.provider.Settings.Global.getInt(context.getContentResolver(), android.provider.Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;
    }

    /** 1 when the device has a heart-rate sensor, else 0. */
    public static int getHeartRate() {
        Context context = AppContext.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_HEART_RATE) ? 1 : 0;
    }

    /** The system build's own version label. */
    public static String getBuildVersion() {
        return Build.DISPLAY;
    }

    /** The kind of SDK build that sends the report: the network ships one, for Android. */
    public static String getSdkType() {
        return "android";
    }

    public static String getCpuArch() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    /** Phone, tablet or TV, as the screen tells. */
    public static String getDeviceType() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "phone";
        }
        int layout = context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK;
        if (layout == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
            return "tv";
        }
        int size = context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    public static String getAppName() {
        Context context = AppContext.getContext();
        if (context == null) {
            return AdSdkManager.getInstance().getAppName();
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? AdSdkManager.getInstance().getAppName() : label.toString();
    }

    /** The channel the host set at init, under the extra info's channel key. */
    public static String getChannel() {
        return AdSdkManager.getInstance().getConfig().optString("channel", null);
    }

    public static String getChannelName() {
        return getChannel();
    }

    /** The mobile network's operator code, or an empty string without one. */
    public static String getCellularIdentifier() {
        Context context = AppContext.getContext();
        TelephonyManager manager = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    public static WifiInfo getWifiInfo() {
        Context context = AppContext.getContext();
        if (context == null || !AdSdkManager.getInstance().getSignalConfig().isWifiRssiEnabled()) {
            return null;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            return manager == null ? null : manager.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The ids above as one JSON text, for the reports that carry them all: the data that the last
     * load (refresh, the four loads, commit) gathered, or a fresh load while there is none.
     */
    public static String getExtraDeviceData() {
        JSONObject data = committed;
        if (data == null) {
            RequestInfo info = new RequestInfo();
            data = new JSONObject();
            putBasic(data);
            putDevice(data, info);
            putNetwork(data, info);
            putExtra(data, info);
        }
        return data.toString();
    }

    private static volatile RequestInfo boundInfo;
    private static JSONObject loading;
    private static volatile JSONObject committed;

    /** The permission answers that the next loads share. */
    public static void bindRequestInfo(RequestInfo info) {
        boundInfo = info;
    }

    /** Starts a new load; the data committed before stays in use until commit. */
    public static synchronized void refresh() {
        loading = new JSONObject();
    }

    public static synchronized void loadBasic(RequestInfo info) {
        putBasic(loading());
    }

    public static synchronized void loadNetwork(RequestInfo info) {
        putNetwork(loading(), info(info));
    }

    public static synchronized void loadDevice(RequestInfo info) {
        putDevice(loading(), info(info));
    }

    public static synchronized void loadExtra(RequestInfo info) {
        putExtra(loading(), info(info));
    }

    /** Makes the loaded data the one that getExtraDeviceData gives. */
    public static synchronized void commit() {
        if (loading != null) {
            committed = loading;
            loading = null;
        }
    }

    private static JSONObject loading() {
        if (loading == null) {
            loading = new JSONObject();
        }
        return loading;
    }

    private static RequestInfo info(RequestInfo info) {
        if (info != null) {
            return info;
        }
        RequestInfo bound = boundInfo;
        return bound != null ? bound : new RequestInfo();
    }

    private static void putBasic(JSONObject data) {
        try {
            data.put("brand", getBrand());
            data.put("model", getDeviceModel());
            data.putOpt("cpu_abi", getCpuArch());
        } catch (JSONException ignored) {
        }
    }

    private static void putDevice(JSONObject data, RequestInfo info) {
        try {
            data.put("device_id", getDeviceId());
            data.put("install_id", getInstallId());
        } catch (JSONException ignored) {
        }
    }

    /** The carrier, read only where the app may read the phone state. */
    private static void putNetwork(JSONObject data, RequestInfo info) {
        try {
            if (info.isGranted(android.Manifest.permission.READ_PHONE_STATE)) {
                data.putOpt("carrier", getCellularIdentifier());
            }
        } catch (JSONException ignored) {
        }
    }

    private static void putExtra(JSONObject data, RequestInfo info) {
        try {
            data.putOpt("oaid", getOaid());
            data.putOpt("android_id", getAndroidId());
        } catch (JSONException ignored) {
        }
    }
}
