package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.config4.ConfigLoader;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.identity.provider.DeviceIdProvider;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.runtime.state.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;

/**
 * Facts about the device, the app and the network's versions. The device's own ids are read only
 * while the user lets the network read them (DeviceInfo.canReadDeviceId); otherwise they are null.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    private static Context context() {
        return PluginManager.getInstance().getAppContext();
    }

    /** The version code of the plugin that the network's shell carries. */
    public static int getVersionCode() {
        return SDKStatus.getBuildInPluginVersion();
    }

    public static String getSdkVersion() {
        return SDKStatus.getSDKVersion();
    }

    /** The running plugin's version name; the shell's version before the plugin has started. */
    public static String getSdkVersionName() {
        AdInfo version = PluginManager.getInstance().getPluginVersion();
        return version == null ? SDKStatus.getSDKVersion() : version.getVersionName();
    }

    public static String getVersion() {
        return getSdkVersionName();
    }

    /** What the ad pages' user agent carries after the SDK's name: the SDK's version. */
    public static String getUserAgentInfo() {
        return getSdkVersionName();
    }

    /** The host app's version name, or null when it cannot be read. */
    public static String getAppVersion() {
        Context context = context();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getOsEdition() {
        return Build.DISPLAY;
    }

    public static int getDeviceOrientation() {
        return OrientationUtil.getOrientation();
    }

    /** Model, brand and Android version as a JSON object's text. */
    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("brand", Build.BRAND);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static String getDeviceId() {
        return DeviceIdProvider.getDeviceId(context());
    }

    public static String getImei() {
        if (!DeviceInfo.canReadDeviceId()) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device's state as bits: 1 the screen is off, 2 the keyguard is locked, 4 the app is in
     * the foreground.
     */
    public static int getDeviceStatus() {
        Context context = context();
        int status = 0;
        if (DeviceStateUtil.isScreenOff(context)) {
            status |= 1;
        }
        if (DeviceStateUtil.isKeyguardLocked(context)) {
            status |= 2;
        }
        if (DeviceStateUtil.isAppForeground(context)) {
            status |= 4;
        }
        return status;
    }

    /** The device's serial number, or null when ids may not be read or the platform refuses. */
    public static String getUdi() {
        if (!DeviceInfo.canReadDeviceId()) {
            return null;
        }
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return null;
        }
    }

    /** The Wi-Fi interface's hardware address as xx:xx:..., or null. */
    public static String getMacAddress() {
        if (!DeviceInfo.canReadDeviceId()) {
            return null;
        }
        try {
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = wifi == null ? null : wifi.getHardwareAddress();
            if (address == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Global mode: the network takes its hosts and region from the config loader, so config and ad
     * requests wait for it and the device id goes out hashed.
     */
    public static boolean isGlobalMode() {
        return ConfigLoader.getInstance().isLoadEnabled();
    }

    /** Restricted devices are those in global mode: loads wait for the config loader, no device id. */
    public static boolean isRestricted() {
        return isGlobalMode();
    }

    /** A test environment is a debuggable build of the host app; its reports go to the config loader's host. */
    public static boolean isTestEnv() {
        return AppInfoUtil.isDebuggable();
    }
}
