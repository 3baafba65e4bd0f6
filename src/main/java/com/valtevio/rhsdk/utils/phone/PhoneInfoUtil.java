package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.YDDevicesUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * The device and app facts sent with each request to the YD server.
 */
public class PhoneInfoUtil {

    public static String getOaid() {
        return YDSDK.getInstance().getMsaOaid();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getYDApiId() {
        return YDSDK.getInstance().getYDApiId();
    }

    /**
     * The saved device id; the first call makes a random one and saves it.
     */
    public static String getDeviceId(Context context) {
        String deviceId = YDDevicesUtils.fetchDeviceID(context);
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            YDDevicesUtils.saveDeviceID(deviceId, context);
        }
        return deviceId;
    }

    /**
     * The Wi-Fi interface's hardware address, or "" when the device does not show it.
     */
    public static String getMAC(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName()) || address == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    mac.append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
