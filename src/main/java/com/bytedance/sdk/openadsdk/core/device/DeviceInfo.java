/*
 * Gathers readings about the device and its surroundings: system and ROM info, brightness, network
 * type, signal strength, IP addresses, form factor, volume, screen and battery state. Some of
 * these go into JSON objects. Most readings sit in static volatile fields with a timestamp and are
 * read again only after a fixed age: 30 seconds for brightness, one minute for accessibility,
 * signal and network type, and 30 minutes for IPs. Some are also written to SettingsStore.
 * ConfigListener, added through registerConfigListener, marks the IP and network-type caches stale
 * when the connection type changes, and the two broadcast receivers keep screenOn, startTime,
 * BatteryState and musicVolume current once they are registered. IP lookup runs from
 * getIpAddresses through fetchIpAddresses and resolveIpAddresses to scanIpAddresses, which tries
 * reflection before InetAddress.getHostAddress.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.system.OsConstants;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.sdk.component.panglearmor.cache.LogCache;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkMonitor;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.support.SdkUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SystemServices;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.core.click.handler.PluginLoader;
import com.bytedance.sdk.openadsdk.core.net.NetSpeedMonitor;
import com.bytedance.sdk.openadsdk.settings.network.signal.NetworkSignalConfig;
import com.bytedance.sdk.openadsdk.stats.battery.BatteryLogger;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息获取工具类
 */
public class DeviceInfo {

    /**
     * Set by ConfigListener on a connection change. While it is true, isIpCacheValid fails.
     * fetchIpAddresses and loadIpAddresses clear it with getAndSet, so only the first caller after
     * a change takes the rescan branch.
     */
    private static AtomicBoolean ipRefreshPending = new AtomicBoolean(false);
    /**
     * Consumed with getAndSet by getNetworkTypeOnChange, so only the first call after a change
     * reads the network type again.
     */
    private static AtomicBoolean networkChanged = new AtomicBoolean(false);
    /**
     * Last connection type seen, -1 until refresh or ConfigListener sets it. While it is -1, the
     * first listener callback with any real type counts as a change.
     */
    private static AtomicInteger connectionType = new AtomicInteger(-1);
    /**
     * screenOn starts as true, so isScreenOn reports on until the receiver or a PowerManager poll
     * says otherwise.
     */
    private static volatile ScreenReceiver screenReceiver;
    private static volatile boolean screenReceiverRegistered;
    private static volatile boolean screenOn = true;
    /**
     * elapsedRealtime of the last PowerManager poll in isScreenOn, used to keep polls at least 10
     * seconds apart.
     */
    private static long screenCheckTime = 0L;
    /**
     * Measured with elapsedRealtime, unlike the other timestamps here, which use
     * currentTimeMillis.
     */
    private static volatile long networkTypeTime = 0L;
    /**
     * Shared by getNetworkType, which refreshes by age, and getNetworkTypeOnChange, which
     * refreshes on a change flag. -1 means it was never read.
     */
    private static volatile int networkType = -1;
    /**
     * 1 for phone, 2 for tablet, 3 for television once computed, and -1 before that. Nothing
     * resets it, so the first result holds for the life of the process.
     */
    private static volatile int deviceType = -1;

    /**
     * Wi-Fi (type 0) and cellular (type 1) results of getSignalStrength, each reused for one
     * minute from its timestamp.
     */
    private static volatile String cachedWifiRssi = null;
    private static volatile long wifiRssiTime = 0L;
    private static volatile String cachedCellRssi = null;
    private static volatile long cellRssiTime = 0L;

    /**
     * Address served by getCachedIp and setCachedIp, kept for 30 minutes from hostCacheTime.
     */
    private static volatile String cachedIp;
    private static volatile long hostCacheTime;
    /**
     * Last resolved IPv4/IPv6 pair. isIpCacheValid accepts it for 30 minutes from ipAddressTime,
     * but only while the IPv4 value is non-empty.
     */
    private static volatile String ipv4Address;
    private static volatile String ipv6Address;
    private static volatile long ipAddressTime;

    /**
     * -2 means never read, -1 means the read failed, and anything else is the setting scaled to
     * 0.0..1.0 in steps of 0.1.
     */
    private static volatile float brightness = -2.0F;
    private static volatile long brightnessTime;

    private static volatile BatteryReceiver batteryReceiver;
    private static volatile boolean batteryReceiverRegistered;

    /**
     * -1 means not read yet; otherwise 1 for enabled and 0 for disabled, reused for one minute.
     */
    private static volatile int accessibilityEnabled = -1;
    private static volatile long accessibilityTime;

    /**
     * -1 means no id is held in memory. setStoredId ignores -1 for the same reason.
     */
    private static volatile long storedId = -1L;
    /**
     * Set when the class loads; ScreenReceiver resets it when the third registered action arrives.
     */
    private static volatile long startTime = System.currentTimeMillis();
    private static String cachedName;

    /**
     * -1 until getMusicVolume reads it. After that only the task posted by BatteryReceiver changes
     * it.
     */
    private static volatile int musicVolume = -1;

    /**
     * Compares wall-clock milliseconds. With a time of 0 (never set) it is always expired.
     * Example: a timestamp taken 31000 ms ago with a duration of 30000 gives true.
     */
    private static boolean isExpired(long time, long duration) {
        return System.currentTimeMillis() - time > duration;
    }

    /**
     * All three must hold: no refresh pending, a resolution within 1800000 ms (30 minutes), and a
     * non-empty IPv4. A result that has only IPv6 therefore sends each caller back to
     * fetchIpAddresses.
     */
    private static boolean isIpCacheValid() {
        return !ipRefreshPending.get()
            && !isExpired(ipAddressTime, 1800000L)
            && !TextUtils.isEmpty(ipv4Address);
    }

    /**
     * With the vendor flag set, it writes a fixed value under the first key plus ROM version,
     * system version, manufacturer id, ROM name and an availability flag (1 available, 2 not).
     * Without the flag it writes only the first key, with another fixed value. putOpt adds nothing
     * when a value is null. The brand is added in both cases.
     */
    public static void putSystemInfo(JSONObject info) throws JSONException {
        if (DeviceEnvironment.isVendorFlag()) {
            info.putOpt(decrypt_string.decrypt(new int[]{22186, 197, 217, 245, 196, 207, 221}),
                    decrypt_string.decrypt(new int[]{12130, 10, 3, 16, 15, 13, 12, 27}));
            info.putOpt(decrypt_string.decrypt(new int[]{22406, 238, 231, 244, 235, 233, 232, 255, 233, 245, 217, 231, 246, 239}),
                    DeviceEnvironment.getRomVersion());
            info.putOpt(decrypt_string.decrypt(new int[]{13322, 98, 107, 120, 103, 101, 100, 115, 101, 121, 85, 124, 111, 120, 121, 99, 101, 100}),
                    DeviceEnvironment.getSystemVersion());
            info.putOpt(decrypt_string.decrypt(new int[]{6269, 21, 28, 15, 16, 18, 19, 4, 18, 14, 34, 15, 24, 17, 24, 28, 14, 24, 34, 9, 4, 13, 24}),
                    DeviceEnvironment.getManufacturerId());
            info.putOpt(decrypt_string.decrypt(new int[]{60383, 183, 190, 173, 178, 176, 177, 166, 176, 172, 128, 189, 170, 182, 179, 187, 128, 169, 186, 173, 172, 182, 176, 177}),
                    DeviceEnvironment.getRomName());
            info.putOpt(decrypt_string.decrypt(new int[]{26372, 116, 113, 118, 97, 91, 105, 107, 96, 97}),
                    DeviceEnvironment.isAvailable(AppContext.getContext()) ? 1 : 2);
        } else {
            info.putOpt(decrypt_string.decrypt(new int[]{22186, 197, 217, 245, 196, 207, 221}),
                    decrypt_string.decrypt(new int[]{8634, 219, 212, 222, 200, 213, 211, 222}));
        }
        info.putOpt(decrypt_string.decrypt(new int[]{26447, 61, 32, 34, 16, 33, 46, 34, 42}), Build.BRAND);
    }

    public static String getLanguageTag() {
        // toLanguageTag exists from API 21. An empty tag is replaced by a fixed string, and older
        // versions get only the language code.
        if (Build.VERSION.SDK_INT >= 21) {
            String lang = Locale.getDefault().toLanguageTag();
            return TextUtils.isEmpty(lang) ? decrypt_string.decrypt(new int[]{63917}) : lang;
        }
        return Locale.getDefault().getLanguage();
    }

    public static float getBrightness() {
        // Reads the setting again when it was never read (-2) or is older than 30000 ms.
        if (brightness == -2.0F || isExpired(brightnessTime, 30000L)) {
            int brightnessValue = -1;
            try {
                Context context = AppContext.getContext();
                if (context != null) {
                    brightnessValue = Settings.System.getInt(context.getContentResolver(),
                            decrypt_string.decrypt(new int[]{39310, 253, 237, 252, 235, 235, 224, 209, 236, 252, 231, 233, 230, 250, 224, 235, 253, 253}),
                            -1);
                }
            } catch (Throwable e) {
                Logger2.warn(decrypt_string.decrypt(new int[]{26056, 140, 173, 190, 161, 171, 173, 157, 188, 161, 164, 187}), e.getMessage());
            }
            // A missing setting yields the default of -1, which is stored as -1.0. Example of the
            // scaling below: 128 gives 128/255 = 0.502, times 10 is 5.02, which rounds to 5, so
            // the result is 0.5.
            if (brightnessValue < 0) {
                brightness = -1.0F;
            } else {
                // 0..255 mapped to 0.0..1.0, rounded to one decimal
                brightness = Math.round(brightnessValue / 255.0F * 10.0F) / 10.0F;
            }
            // The time is stamped even after a failed read, so a failure is retried only after 30
            // seconds.
            brightnessTime = System.currentTimeMillis();
        }
        return brightness;
    }

    public static int getNetworkTypeOnChange() {
        // No age limit here: the value is read again only on first use or after ConfigListener
        // flagged a change. getAndSet clears the flag, so the next call reuses the value.
        if (networkType == -1 || networkChanged.getAndSet(false)) {
            networkType = DeviceUtils2.getNetworkType(AppContext.getContext());
        }
        return networkType;
    }

    public static void registerScreenReceiver(Context context) {
        // The flag makes repeated calls register only once. It is set only after registerReceiver
        // succeeds, so a failed attempt can be retried by a later call.
        if (!screenReceiverRegistered) {
            try {
                // The starting state comes from PowerManager because the receiver only hears about
                // later changes.
                PowerManager powerManager = (PowerManager) context
                        .getSystemService(decrypt_string.decrypt(new int[]{7818, 250, 229, 253, 239, 248}));
                if (powerManager != null) {
                    screenOn = powerManager.isScreenOn();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                screenReceiver = new ScreenReceiver();
                IntentFilter filter = new IntentFilter();
                // ScreenReceiver compares each incoming action against these three strings, in the
                // same order.
                filter.addAction(decrypt_string.decrypt(new int[]{8780, 45, 34, 40, 62, 35, 37, 40, 98, 37, 34, 56, 41, 34, 56, 98, 45, 47, 56, 37, 35, 34, 98, 31, 15, 30, 9, 9, 2, 19, 3, 2}));
                filter.addAction(decrypt_string.decrypt(new int[]{63965, 188, 179, 185, 175, 178, 180, 185, 243, 180, 179, 169, 184, 179, 169, 243, 188, 190, 169, 180, 178, 179, 243, 142, 158, 143, 152, 152, 147, 130, 146, 155, 155}));
                filter.addAction(decrypt_string.decrypt(new int[]{50528, 1, 14, 4, 18, 15, 9, 4, 78, 9, 14, 20, 5, 14, 20, 78, 1, 3, 20, 9, 15, 14, 78, 53, 51, 37, 50, 63, 48, 50, 37, 51, 37, 46, 52}));
                // Registered on the application context. unregisterScreenReceiver removes it from
                // the application context obtained through AppContext.
                context.getApplicationContext().registerReceiver(screenReceiver, filter);
                screenReceiverRegistered = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The registered flag is cleared here, so a later registerScreenReceiver call registers
     * again.
     */
    public static void unregisterScreenReceiver() {
        // If unregistering throws, the flag stays set.
        try {
            if (!screenReceiverRegistered) {
                return;
            }
            if (screenReceiver != null) {
                AppContext.getContext().getApplicationContext().unregisterReceiver(screenReceiver);
            }
            screenReceiverRegistered = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as registerScreenReceiver. Any failure is swallowed and leaves the flag false,
     * so a later call tries again.
     */
    public static void registerBatteryReceiver(Context context) {
        if (!batteryReceiverRegistered) {
            try {
                batteryReceiver = new BatteryReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(decrypt_string.decrypt(new int[]{27501, 12, 3, 9, 31, 2, 4, 9, 67, 4, 3, 25, 8, 3, 25, 67, 12, 14, 25, 4, 2, 3, 67, 47, 44, 57, 57, 40, 63, 52, 50, 46, 37, 44, 35, 42, 40, 41}));
                filter.addAction(decrypt_string.decrypt(new int[]{49494, 55, 56, 50, 36, 57, 63, 50, 120, 59, 51, 50, 63, 55, 120, 0, 25, 26, 3, 27, 19, 9, 21, 30, 23, 24, 17, 19, 18, 9, 23, 21, 2, 31, 25, 24}));
                context.getApplicationContext().registerReceiver(batteryReceiver, filter);
                batteryReceiverRegistered = true;
            } catch (Throwable throwable) {
            }
        }
    }

    public static void unregisterBatteryReceiver() {
        // Does nothing unless registerBatteryReceiver succeeded earlier.
        try {
            if (!batteryReceiverRegistered) {
                return;
            }
            if (batteryReceiver != null) {
                AppContext.getContext().getApplicationContext().unregisterReceiver(batteryReceiver);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int isAccessibilityEnabled() {
        // Reuses a known value for one minute (1 × 60 × 1000 ms).
        if (accessibilityEnabled != -1 && !isExpired(accessibilityTime, 1L * 60 * 1000L)) {
            return accessibilityEnabled;
        }
        AccessibilityManager am = (AccessibilityManager) AppContext.getContext()
                .getSystemService(decrypt_string.decrypt(new int[]{60404, 149, 151, 151, 145, 135, 135, 157, 150, 157, 152, 157, 128, 141}));
        // A missing manager returns -1 without caching or stamping, so the next call asks again.
        if (am == null) {
            return -1;
        }
        accessibilityEnabled = am.isEnabled() ? 1 : 0;
        accessibilityTime = System.currentTimeMillis();
        return accessibilityEnabled;
    }

    /**
     * Builds a request JSON in this order: app id and name, package and version fields through
     * putExtraInfo, ad fields from SdkUtils, the SDK version, optionally the last network speed,
     * then device id, plugin info and app info. An exception stops the filling, and the object is
     * returned with whatever was added up to that point.
     */
    public static JSONObject getDeviceInfoJson(int adFlag) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(decrypt_string.decrypt(new int[]{8546, 3, 18, 18, 11, 6}), AdSdkManager.getInstance().getAppId());
            deviceInfo.put(decrypt_string.decrypt(new int[]{55533, 131, 140, 128, 136}), AdSdkManager.getInstance().getAppName());

            putExtraInfo(deviceInfo);

            SdkUtils.putAdInfo(deviceInfo, adFlag);
            deviceInfo.put(decrypt_string.decrypt(new int[]{30605, 228, 254, 210, 253, 236, 228, 233, 210, 236, 253, 253}), AdSdkManager.getInstance().getSdkVersionName());
            // The last measured speed is added only when SettingsStore reports the feature for
            // adFlag as disabled.
            if (!SettingsStore.getInstance().isFeatureEnabled(adFlag)) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{64534, 120, 115, 98, 97, 121, 100, 125, 73, 101, 102, 115, 115, 114}),
                        NetSpeedMonitor.getLastSpeed());
            }
            deviceInfo.put(decrypt_string.decrypt(new int[]{26014, 255, 238, 245, 193, 237, 247, 249, 240}), AppInfoUtils.getDeviceId());
            deviceInfo.put(decrypt_string.decrypt(new int[]{37835, 190, 184, 174, 173, 190, 167, 148, 164, 187, 174, 165, 148, 184, 175, 160}), PluginLoader.getInstance().getPluginInfo());
            deviceInfo.put(decrypt_string.decrypt(new int[]{7135, 173, 186, 190, 179, 128, 190, 175, 175, 128, 177, 190, 178, 186}), AppInfoUtils.getAppInfo(AppContext.getContext()));
        } catch (Exception ignored) {
        }
        return deviceInfo;
    }

    private static void putExtraInfo(JSONObject info) {
        // Has its own try block, so a failure here leaves getDeviceInfoJson free to continue with
        // the remaining fields.
        try {
            info.put(decrypt_string.decrypt(new int[]{1150, 14, 31, 29, 21, 31, 25, 27, 33, 16, 31, 19, 27}), AdUtils2.getPackageName2());
            info.put(decrypt_string.decrypt(new int[]{60850, 196, 215, 192, 193, 219, 221, 220, 237, 209, 221, 214, 215}), AdUtils2.getVersionCode());
            info.put(decrypt_string.decrypt(new int[]{30777, 79, 92, 75, 74, 80, 86, 87}), AdUtils2.getVersionName());
        } catch (Exception ignored) {
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Reads hardware facts once. Each fact is written both to SettingsStore and to a static field
     * of AdUtils2, where getters such as getCpuMaxFrequency and isRooted read it later. Without a
     * context, nothing is stored.
     */
    public static void cacheDeviceInfo() {
        Context ctx = AppContext.getContext();
        if (ctx == null) {
            return;
        }
        int cpuCoreCount = AdUtils2.getCpuCoreCount();
        SettingsStore.getInstance().saveInt(decrypt_string.decrypt(new int[]{57265, 210, 193, 196, 238, 210, 223, 197}), cpuCoreCount);
        AdUtils2.cachedIntA = cpuCoreCount;

        // The highest and lowest frequencies are read across as many cores as getCpuCoreCount
        // reports.
        int maxCpuFreq = AdUtils2.readMaxFileValue(AdUtils2.getCpuCoreCount());
        SettingsStore.getInstance().saveInt(decrypt_string.decrypt(new int[]{16486, 5, 22, 19, 57, 11, 7, 30, 57, 0, 20, 3, 23}), maxCpuFreq);
        AdUtils2.cachedIntB = maxCpuFreq;

        int minCpuFreq = AdUtils2.readMinFileValue(AdUtils2.getCpuCoreCount());
        SettingsStore.getInstance().saveInt(decrypt_string.decrypt(new int[]{25271, 212, 199, 194, 232, 218, 222, 217, 232, 209, 197, 210, 198}), minCpuFreq);
        AdUtils2.cachedIntC = minCpuFreq;

        String serialNumber = AdUtils2.findValueInFile(ctx, decrypt_string.decrypt(new int[]{65100, 1, 41, 33, 24, 35, 56, 45, 32}));
        // Saved only when found, so a null leaves any earlier stored value and cachedDeviceId
        // unchanged.
        if (serialNumber != null) {
            SettingsStore.getInstance().saveString(decrypt_string.decrypt(new int[]{39267, 23, 12, 23, 2, 15, 60, 14, 6, 14, 12, 17, 26}), serialNumber);
            AdUtils2.cachedDeviceId = serialNumber;
        }

        long totalDiskSize2 = AdUtils2.getTotalStorageBytes();
        SettingsStore.getInstance().saveLong(decrypt_string.decrypt(new int[]{2769, 184, 191, 165, 180, 163, 191, 176, 189, 142, 162, 165, 190, 163, 176, 182, 180}), totalDiskSize2);
        AdUtils2.cachedLongA = totalDiskSize2;

        long continuousMemorySize = com.bytedance.sdk.openadsdk.core.utils.HardwareInfo.getMemoryTotal();
        SettingsStore.getInstance().saveLong(decrypt_string.decrypt(new int[]{21541, 67, 87, 64, 64, 122, 86, 81, 74, 87, 68, 66, 64}), continuousMemorySize);
        AdUtils2.cachedLongB = continuousMemorySize;

        long remainingDiskSpace = AdUtils2.getExternalStorageBytes();
        SettingsStore.getInstance().saveLong(decrypt_string.decrypt(new int[]{22306, 81, 70, 65, 67, 80, 70, 125, 81, 86, 77, 80, 67, 69, 71}), remainingDiskSpace);
        AdUtils2.cachedLongC = remainingDiskSpace;

        // 1 when AdUtils2 finds its marker files, otherwise 0. isRooted compares against 1.
        int isRooted = AdUtils2.markerFilesExist() ? 1 : 0;
        SettingsStore.getInstance().saveInt(decrypt_string.decrypt(new int[]{54985, 160, 186, 150, 187, 166, 166, 189}), isRooted);
        AdUtils2.cachedIntD = isRooted;
    }

    public static void registerConfigListener(Context context) {
        // ConfigListener is the only code here that sets ipRefreshPending and networkChanged, so
        // the change-driven refreshes work only after this call.
        NetworkMonitor.register(new ConfigListener(), context);
    }

    public static String getSignalStrength(int type) {
        // Type 0 is Wi-Fi and type 1 is cellular, each cached for one minute. An empty cached
        // string counts as missing. Any other type is never cached and gets readSignalStrength's
        // default.
        if (type == 0 && !TextUtils.isEmpty(cachedWifiRssi) && !isExpired(wifiRssiTime, 1L * 60 * 1000L)) {
            return cachedWifiRssi;
        }
        if (type == 1 && !TextUtils.isEmpty(cachedCellRssi) && !isExpired(cellRssiTime, 1L * 60 * 1000L)) {
            return cachedCellRssi;
        }
        // The result is cached even when it is the default placeholder, so a failed read is reused
        // for a minute.
        String rssiValue = readSignalStrength(type);
        if (type == 0) {
            cachedWifiRssi = rssiValue;
            wifiRssiTime = System.currentTimeMillis();
        } else if (type == 1) {
            cachedCellRssi = rssiValue;
            cellRssiTime = System.currentTimeMillis();
        }
        return rssiValue;
    }

    /**
     * On a type-4 connection, only a type 0 request can succeed, returning the Wi-Fi RSSI.
     * Otherwise a type 1 request returns the dBm of the first cell reported, if the config allows
     * it. Each reading is the number followed by unit; for example, an RSSI of -65 gives "-65"
     * plus that suffix. Every failure or disallowed case returns the fixed rssiValue.
     */
    private static String readSignalStrength(int type) {
        int networkType = DeviceUtils2.getConnectionType(AppContext.getContext());
        NetworkSignalConfig networkSignalConfig = AdSdkManager.getInstance().getSignalConfig();
        String unit = decrypt_string.decrypt(new int[]{56917, 49, 23, 56});
        String rssiValue = decrypt_string.decrypt(new int[]{8203, 126, 101, 96, 101, 100, 124, 101});
        // 4: Wi-Fi connection
        if (networkType == 4) {
            try {
                if (type == 0 && networkSignalConfig.isWifiRssiEnabled()) {
                    WifiInfo wifiInfo = SystemServices.getWifiInfo();
                    if (wifiInfo == null) {
                        return rssiValue;
                    }
                    return wifiInfo.getRssi() + unit;
                }
            } catch (Throwable throwable) {
            }
            return rssiValue;
        }
        // All three config and type checks must pass. A type 0 request that is not on a type-4
        // connection falls straight through to the default.
        if (networkSignalConfig.isCellRssiEnabled() && networkSignalConfig.isCellInfoAllowed() && type == 1) {
            try {
                if (SystemServices.canAccessTelephony()) {
                    TelephonyManager telephonyManager = SystemServices.getTelephonyManager();
                    // MIN_VALUE marks "no reading". Below JELLY_BEAN_MR1 no branch runs, so it
                    // stays and the default is returned.
                    int intValue = Integer.MIN_VALUE;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (telephonyManager == null) {
                            return rssiValue;
                        }

                        List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                        if (cellInfoList == null) {
                            return rssiValue;
                        }
                        // Only the first cell is used. An empty list throws here, and the catch
                        // below falls through to the default.
                        CellInfo cellInfo = cellInfoList.get(0);
                        if (cellInfo instanceof CellInfoGsm) {
                            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                            intValue = cellInfoGsm.getCellSignalStrength().getDbm();
                        } else if (cellInfo instanceof CellInfoCdma) {
                            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                            intValue = cellInfoCdma.getCellSignalStrength().getDbm();
                        } else if (cellInfo instanceof CellInfoLte) {
                            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                            intValue = cellInfoLte.getCellSignalStrength().getDbm();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                            && cellInfo instanceof CellInfoWcdma) {
                            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                            intValue = cellInfoWcdma.getCellSignalStrength().getDbm();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && cellInfo instanceof CellInfoNr) {
                            CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                            intValue = cellInfoNr.getCellSignalStrength().getDbm();
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            && cellInfo instanceof CellInfoTdscdma) {
                            CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
                            intValue = cellInfoTdscdma.getCellSignalStrength().getDbm();
                        } else {
                            return rssiValue;
                        }
                    }

                    // Still MIN_VALUE only when no branch assigned a strength.
                    if (Integer.MIN_VALUE == intValue) {
                        return rssiValue;
                    }
                    return intValue + unit;
                }
            } catch (Throwable throwable) {

            }
        }
        return rssiValue;
    }

    public static void setStoredId(long uniqueId) {
        // -1 is the "none" marker, so it is never stored. An id equal to the held one skips the
        // SettingsStore write.
        if (uniqueId == -1) {
            return;
        }
        if (storedId == uniqueId) {
            return;
        }
        storedId = uniqueId;
        SettingsStore.getInstance().saveLong(decrypt_string.decrypt(new int[]{2968, 252, 253, 238, 169, 161}), uniqueId);
    }

    public static long getStoredId() {
        if (storedId != -1) {
            return storedId;
        }
        // The loaded value is not copied into storedId, so every call before setStoredId reads
        // SettingsStore again. The default is -1.
        return SettingsStore.getInstance().getLong2(decrypt_string.decrypt(new int[]{35487, 251, 250, 233, 174, 166}), -1L);
    }

    /**
     * Television is checked before tablet, so a large-screen TV reports 3. With useCache set, a
     * stored value younger than 30 days is reused, and an unparseable one is ignored. The result
     * stays in memory for the process whether or not useCache is set.
     */
    public static int getDeviceType(Context c, boolean useCache) {
        if (deviceType != -1) {
            return deviceType;
        }
        String key = decrypt_string.decrypt(new int[]{22610, 54, 55, 36, 98, 100});

        if (useCache) {
            // 30 × 24 × 60 × 60 = 2,592,000, times 1000L is 2,592,000,000 ms. The long factor
            // keeps the product from passing Integer.MAX_VALUE (2,147,483,647).
            long cacheDurationForExpire = 30 * 24 * 60 * 60 * 1000L;
            String target = SettingsStore.getInstance().getStringIfFresh(key, cacheDurationForExpire);
            try {
                if (!TextUtils.isEmpty(target)) {
                    deviceType = Integer.parseInt(target);
                }
            } catch (Exception ignored) {
            }
            if (deviceType != -1) {
                return deviceType;
            }
        }

        if (isTelevision(c)) {
            deviceType = 3;
        } else {
            if (isTablet(c)) {
                deviceType = 2;
            } else {
                deviceType = 1;
            }
        }

        if (useCache) {
            SettingsStore.getInstance().cacheWithTimestamp(key, String.valueOf(deviceType));
        }

        return deviceType;
    }

    public static int getMusicVolume() {
        // The first successful read is kept indefinitely, and after that only BatteryReceiver's
        // posted task updates it. A missing manager or an exception returns 0 without caching.
        if (musicVolume >= 0) {
            return musicVolume;
        }
        int volume = 0;
        try {
            Context context = AppContext.getContext();
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(decrypt_string.decrypt(new int[]{54267, 154, 142, 159, 146, 148}));
            if (audioManager == null) {
                return 0;
            }
            volume = musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception ignored) {
        }
        return volume;
    }

    public static boolean isTablet(Context context) {
        boolean isTablet = false;
        try {
            // Screen size classes LARGE and XLARGE both pass the >= test. Any failure answers
            // false.
            isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable ignored) {
        }
        return isTablet;
    }

    public static boolean isTelevision(Context context) {
        boolean isTV = false;
        try {
            // Masks the UI mode down to its type bits and compares with the television type. A
            // failure answers false.
            isTV = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Throwable ignored) {
        }
        return isTV;
    }

    public static int getNetworkType() {
        // Reads again once a minute by elapsedRealtime, so changing the wall clock does not affect
        // it. It writes the same networkType that getNetworkTypeOnChange uses.
        if (networkType == -1 || SystemClock.elapsedRealtime() - networkTypeTime >= 1L * 60 * 1000L) {
            networkTypeTime = SystemClock.elapsedRealtime();
            networkType = DeviceUtils2.getNetworkType(AppContext.getContext());
        }
        return networkType;
    }

    public static boolean isScreenOn() {
        // While the screen is believed on, the receiver is trusted. While it is believed off,
        // PowerManager is polled at most every 10 seconds (10000 ms).
        if (!screenOn) {
            if (SystemClock.elapsedRealtime() - screenCheckTime >= 10L * 1000L) {
                screenCheckTime = SystemClock.elapsedRealtime();
                try {
                    Context context = AppContext.getContext();
                    PowerManager pm = (PowerManager) context
                            .getSystemService(decrypt_string.decrypt(new int[]{24451, 243, 236, 244, 230, 241}));
                    if (pm != null) {
                        // isInteractive exists from API 20 (KITKAT_WATCH), and older versions use
                        // isScreenOn.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                            screenOn = pm.isInteractive();
                        } else {
                            screenOn = pm.isScreenOn();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return screenOn;
    }

    public static void refresh() {
        // Fills connectionType first and then warms each cache. getIpAddresses runs before
        // getCachedIp(null), so the IPv4 fallback inside getCachedIp can use a freshly cached
        // address.
        connectionType.set(DeviceUtils2.getConnectionType(AppContext.getContext()));
        getNetworkType();
        getBrightness();
        isAccessibilityEnabled();
        getSignalStrength(0);
        getSignalStrength(1);
        getIpAddresses();
        getCachedIp(null);
    }

    public static String getCachedIp(String defaultHost) {
        // Three levels. First the in-memory value under 30 minutes old. Then a SettingsStore value
        // no older than 1800000 ms, decoded with StringCodec. Otherwise defaultHost, or
        // getIpv4Address when that is null. An empty result fails the first check, so the next
        // call looks up again.
        if (!TextUtils.isEmpty(cachedIp) && !isExpired(hostCacheTime, 1800000L)) {
            return cachedIp;
        }
        String cached = SettingsStore.getInstance()
                .getStringIfFresh(decrypt_string.decrypt(new int[]{29601, 197, 196, 215, 144, 149}), 1800000L);
        if (TextUtils.isEmpty(cached)) {
            cachedIp = defaultHost == null ? getIpv4Address() : defaultHost;
        } else {
            cachedIp = StringCodec.decode(cached);
        }
        hostCacheTime = System.currentTimeMillis();
        return cachedIp;
    }

    public static void setCachedIp(String ip) {
        // Empty input is ignored. The value is stored encoded and stamped, so getCachedIp's
        // freshness check can apply to it later.
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        String encoded = StringCodec.encode(ip);
        SettingsStore.getInstance().cacheWithTimestamp(decrypt_string.decrypt(new int[]{51527, 35, 34, 49, 118, 115}), encoded);
        cachedIp = ip;
        hostCacheTime = System.currentTimeMillis();
    }

    public static String[] getIpAddresses() {
        // Returns a new array holding the cached pair, or the result of a fetch.
        if (isIpCacheValid()) {
            return new String[]{ipv4Address, ipv6Address};
        }
        return fetchIpAddresses();
    }

    public static String getIpv4Address() {
        // Returns the cached IPv4, or element 0 of a fresh fetch.
        if (isIpCacheValid()) {
            return ipv4Address;
        }
        return fetchIpAddresses()[0];
    }

    public static String getIpv6Address() {
        // Returns the cached IPv6 (which may be empty while IPv4 is set), or element 1 of a fresh
        // fetch.
        if (isIpCacheValid()) {
            return ipv6Address;
        }
        return fetchIpAddresses()[1];
    }

    private static String[] fetchIpAddresses() {
        // Both slots start as a fixed placeholder. A pending refresh scans first; this clears the
        // flag.
        String[] result = new String[]{decrypt_string.decrypt(new int[]{63558}), decrypt_string.decrypt(new int[]{63558})};
        if (ipRefreshPending.getAndSet(false)) {
            result = resolveIpAddresses();
        }

        // Stored values older than 3600000 ms (1 hour) are not returned.
        String cachedIpv4 = SettingsStore.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{409, 253, 252, 239, 168, 170}), 3600000L);
        String cachedIpv6 = SettingsStore.getInstance().getStringIfFresh(decrypt_string.decrypt(new int[]{11379, 23, 22, 5, 66, 70}), 3600000L);

        try {
            // A stored value for either family is enough. Both decoded stored values then replace
            // the slots and the in-memory cache. Otherwise a scan runs. A Throwable leaves result
            // as it stood.
            if (!TextUtils.isEmpty(cachedIpv4) || !TextUtils.isEmpty(cachedIpv6)) {
                result[0] = StringCodec.decode(cachedIpv4);
                result[1] = StringCodec.decode(cachedIpv6);
                ipv4Address = result[0];
                ipv6Address = result[1];
                ipAddressTime = System.currentTimeMillis();
                return result;
            }
            result = resolveIpAddresses();
            ipv4Address = result[0];
            ipv6Address = result[1];
            ipAddressTime = System.currentTimeMillis();
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * Each of the two SettingsStore entries is expected to be a JSON object holding an encoded
     * address and a timestamp. With onlyCached set, any stored address is returned without an age
     * check. Otherwise, a pending refresh rescans and falls back to the stored pair when both
     * scanned values are empty. Without one, stored values older than one hour are dropped and a
     * scan runs if none remain. Text that is not JSON, or lacks either key, throws JSONException
     * to the caller.
     */
    public static String[] loadIpAddresses(boolean onlyCached) throws JSONException {
        if (isIpCacheValid()) {
            return new String[]{ipv4Address, ipv6Address};
        }

        // Both slots start as a fixed placeholder, which is also used in the pending branch for a
        // family with nothing stored.
        String[] result = new String[]{decrypt_string.decrypt(new int[]{10199}), decrypt_string.decrypt(new int[]{10199})};

        String ipv4Info = SettingsStore.getInstance().getJsonSource();
        String timeStampKey = decrypt_string.decrypt(new int[]{48136, 124, 97, 101, 109});
        String updateTimeKey = decrypt_string.decrypt(new int[]{26992, 6, 17, 28, 5, 21});

        String cachedIpv4 = null;
        long ipv4UpdateTime = 0L;
        if (ipv4Info != null) {
            JSONObject jsonObject = new JSONObject(ipv4Info);
            cachedIpv4 = StringCodec.decode(jsonObject.getString(updateTimeKey));
            ipv4UpdateTime = jsonObject.getLong(timeStampKey);
        }

        String ipv6Info = SettingsStore.getInstance().getIconUrl();
        String cachedIpv6 = null;
        long ipv6UpdateTime = 0L;
        if (ipv6Info != null) {
            JSONObject jsonObject = new JSONObject(ipv6Info);
            cachedIpv6 = StringCodec.decode(jsonObject.getString(updateTimeKey));
            ipv6UpdateTime = jsonObject.getLong(timeStampKey);
        }

        if (cachedIpv4 != null || cachedIpv6 != null) {
            result[0] = cachedIpv4;
            result[1] = cachedIpv6;
            if (onlyCached) {
                return result;
            }
        }

        if (ipRefreshPending.getAndSet(false)) {
            result = resolveIpAddresses();
            if (TextUtils.isEmpty(result[0]) && TextUtils.isEmpty(result[1])) {
                result[0] = cachedIpv4 == null ? decrypt_string.decrypt(new int[]{10199}) : cachedIpv4;
                result[1] = cachedIpv6 == null ? decrypt_string.decrypt(new int[]{10199}) : cachedIpv6;
            }
        } else {
            // One hour is 3,600,000 ms. Example: an entry stamped 3,700,000 ms ago is dropped.
            if (cachedIpv4 != null && System.currentTimeMillis() - ipv4UpdateTime > 1L * 60 * 60 * 1000L) {
                cachedIpv4 = null;
            }
            if (cachedIpv6 != null && System.currentTimeMillis() - ipv6UpdateTime > 1L * 60 * 60 * 1000L) {
                cachedIpv6 = null;
            }
            if (TextUtils.isEmpty(cachedIpv4) && TextUtils.isEmpty(cachedIpv6)) {
                result = resolveIpAddresses();
            } else {
                result[0] = cachedIpv4;
                result[1] = cachedIpv6;
            }
        }

        // Every path below the first return updates the in-memory pair and its timestamp, so
        // isIpCacheValid sees the result.
        ipv4Address = result[0];
        ipv6Address = result[1];
        ipAddressTime = System.currentTimeMillis();
        return result;
    }

    private static String[] resolveIpAddresses() {
        // When neither family was found, the stored IPv4 source is overwritten with a fixed value.
        String[] ips = scanIpAddresses();
        if (TextUtils.isEmpty(ips[0]) && TextUtils.isEmpty(ips[1])) {
            SettingsStore.getInstance().setJsonSource(decrypt_string.decrypt(new int[]{7524}));
        }
        return ips;
    }

    /**
     * Walks every interface and each of its addresses, trying collectIpAddress first and
     * InetAddress.getHostAddress only when that threw. It returns as soon as both families are
     * filled. Each address taken by the fallback path is also stored encoded in SettingsStore.
     * When collection is switched off, both placeholders come back unchanged.
     */
    private static String[] scanIpAddresses() {
        String[] result = new String[]{decrypt_string.decrypt(new int[]{61150}), decrypt_string.decrypt(new int[]{61150})};
        if (!isIpCollectionEnabled()) {
            return result;
        }
        try {
            boolean hasIpv4 = false;
            boolean hasIpv6 = false;

            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                List<InetAddress> addresses = getInterfaceAddresses(ni);
                for (InetAddress addr : addresses) {
                    boolean isIpv4 = addr instanceof Inet4Address;

                    // Once a family has been filled by the fallback path, later addresses of that
                    // family are skipped, so the first one found is kept.
                    if ((isIpv4 && hasIpv4) || (!isIpv4 && hasIpv6)) {
                        continue;
                    }

                    // true means collectIpAddress handled the address, even when it stored nothing
                    // (a 127 address or a non-public IPv6). The getHostAddress fallback below runs
                    // only when reflection threw.
                    if (collectIpAddress(isIpv4, addr, result)) {
                        if (!TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                            return result;
                        }
                        continue;
                    }

                    String ip = addr.getHostAddress();
                    if (TextUtils.isEmpty(ip)) {
                        continue;
                    }
                    // Addresses beginning with a fixed prefix are skipped.
                    if (ip.startsWith(decrypt_string.decrypt(new int[]{14754, 147, 144, 149}))) {
                        continue;
                    }
                    if (isIpv4) {
                        String encoded = StringCodec.encode(ip);
                        SettingsStore.getInstance().setJsonSource(encoded);
                        result[0] = ip;
                        hasIpv4 = true;
                        if (hasIpv6) {
                            return result;
                        }
                    } else {
                        // strip the scope id suffix
                        int scopeIdx = ip.indexOf('%');
                        if (scopeIdx >= 0) {
                            ip = ip.substring(0, scopeIdx);
                        }
                        // Only addresses passing isPublicIpv6 are kept and stored.
                        if (isPublicIpv6(ip)) {
                            String encoded = StringCodec.encode(ip);
                            SettingsStore.getInstance().setIconUrl(encoded);
                            result[1] = ip;
                            hasIpv6 = true;
                            if (hasIpv4) {
                                return result;
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) { }
        return result;
    }

    // Reads the address from InetAddress internals; returns false when that fails
    private static boolean collectIpAddress(boolean isIpv4, InetAddress addr, String[] result) {
        // A family whose slot is already filled is left alone. Below Android N, reflectHostAddress
        // does the work. From N on, an internal holder field of the address is read, followed by
        // its integer or byte-array field.
        try {
            if (isIpv4 && !TextUtils.isEmpty(result[0])) {
                return true;
            }
            if (!isIpv4 && !TextUtils.isEmpty(result[1])) {
                return true;
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return reflectHostAddress(isIpv4, addr, result);
            }

            Class<?> clazz;
            Field field;
            if (isIpv4) {
                field = InetAddress.class.getDeclaredField(decrypt_string.decrypt(new int[]{46163, 59, 60, 63, 55, 54, 33}));
            } else {
                field = Inet6Address.class.getDeclaredField(decrypt_string.decrypt(new int[]{40178, 154, 157, 158, 150, 151, 128, 196}));
            }
            field.setAccessible(true);
            Object ipAddr = field.get(addr);
            clazz = ipAddr.getClass();

            if (isIpv4) {
                Field ipInt = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{48354, 131, 134, 134, 144, 135, 145, 145}));
                ipInt.setAccessible(true);
                Object ipIntObject = ipInt.get(ipAddr);
                // Anything other than an Integer counts as 0. The shifts take the bytes high to
                // low: 0xC0A80001 gives bytes 192, 168, 0, 1.
                int ipIntValue = (ipIntObject instanceof Integer) ? (Integer) ipIntObject : 0;
                byte[] bytes = new byte[]{
                    (byte) (ipIntValue >>> 24 & 0xFF),
                    (byte) (ipIntValue >>> 16 & 0xFF),
                    (byte) (ipIntValue >>> 8 & 0xFF),
                    (byte) (ipIntValue & 0xFF)
                };
                String hostAddr = formatIpv4(bytes);
                // Addresses whose first byte is 127 are not stored, but the method still returns
                // true.
                if (bytes[0] != 127) {
                    result[0] = hostAddr;
                }
            } else {
                Field ipBytes = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{49314, 203, 210, 195, 198, 198, 208, 199, 209, 209}));
                ipBytes.setAccessible(true);
                Object ipByteArray = ipBytes.get(ipAddr);
                // A non-byte-array field stores nothing and still returns true.
                if (ipByteArray instanceof byte[]) {
                    byte[] bytes = (byte[]) ipByteArray;
                    String hostAddr = formatIpv6(bytes);
                    if (isPublicIpv6(hostAddr)) {
                        result[1] = hostAddr;
                    }
                }
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Reads the 16 bytes as eight 16-bit groups. Each group is written in lowercase hex without
     * leading zeros, joined by a fixed string, with no shortening of zero runs. Example: bytes
     * 0x20, 0x01 give "2001", and 0x00, 0x0d give "d". Fewer than 16 bytes throws, and the
     * caller's catch returns false.
     */
    private static String formatIpv6(byte[] bytes) {
        StringBuilder sb = new StringBuilder(39);
        for (int i = 0; i < 8; i++) {
            // Masking with 0xFF00 drops sign extension. Byte 0xFE (-2) shifted by 8 is -512, and
            // after the mask it is 0xFE00.
            int section = (bytes[i << 1] << 8 & 0xFF00) | (bytes[(i << 1) + 1] & 0xFF);
            sb.append(Integer.toHexString(section));
            if (i < 7) {
                sb.append(decrypt_string.decrypt(new int[]{4952, 98}));
            }
        }
        return sb.toString();
    }

    private static String formatIpv4(byte[] bytes) {
        // & 0xFF turns each signed byte into 0..255; for example, byte -64 prints as 192.
        return (bytes[0] & 0xFF) + decrypt_string.decrypt(new int[]{19111, 137}) +
               (bytes[1] & 0xFF) + decrypt_string.decrypt(new int[]{19111, 137}) +
               (bytes[2] & 0xFF) + decrypt_string.decrypt(new int[]{19111, 137}) +
               (bytes[3] & 0xFF);
    }

    // First hex digit 2, 3 or 5, followed by another hex digit
    private static boolean isPublicIpv6(String ip) {
        // Examples: "2001…" and "3a…" pass, "fe80…" fails on the first character, "2g" fails on
        // the second, and a lone "2" fails the length check.
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        char firstChar = ip.charAt(0);
        if (firstChar != '2' && firstChar != '3' && firstChar != '5') {
            return false;
        }
        if (ip.length() < 2) {
            return false;
        }
        char secondChar = ip.charAt(1);
        return (secondChar >= '0' && secondChar <= '9') ||
               (secondChar >= 'a' && secondChar <= 'f') ||
               (secondChar >= 'A' && secondChar <= 'F');
    }

    private static boolean isIpCollectionEnabled() {
        // Collection is allowed unless field config is enabled and an entry whose named field
        // equals a fixed string has its switch set to false. A missing switch defaults to true,
        // and malformed JSON or no match also allows collection.
        String fieldName = decrypt_string.decrypt(new int[]{22172, 242, 253, 241, 249});
        if (!AppContext.getSdkSettings().isFieldConfigEnabled()) {
            return true;
        }
        String configJson = AdSdkManager.getInstance().getFieldSwitchConfig();
        try {
            JSONArray jsonArray = new JSONArray(configJson);
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null && !item.isNull(fieldName)) {
                    if (decrypt_string.decrypt(new int[]{47263, 235, 235, 192, 246, 241, 241, 250, 237, 192, 246, 236, 232}).equals(item.optString(fieldName))) {
                        return item.optBoolean(decrypt_string.decrypt(new int[]{2951, 241, 230, 235, 242, 226}), true);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return true;
    }

    private static List<InetAddress> getInterfaceAddresses(NetworkInterface networkInterface) {
        // Below Android N, one internal field is read and expected to be a List. From N on,
        // another is read and expected to be an InetAddress array. Any other result, or a
        // reflection failure, falls back to getInetAddresses.
        if (networkInterface == null) {
            return Collections.emptyList();
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Object addresses = ReflectionUtils.getFieldValue(networkInterface,
                        decrypt_string.decrypt(new int[]{44958, 244, 255, 232, 255, 176, 240, 251, 234, 176, 208, 251, 234, 233, 241, 236, 245, 215, 240, 234, 251, 236, 248, 255, 253, 251}),
                        decrypt_string.decrypt(new int[]{40998, 71, 66, 66, 84, 67, 85, 85, 67, 85}), null);
                if (addresses instanceof List) {
                    return (List<InetAddress>) addresses;
                }
                return Collections.list(networkInterface.getInetAddresses());
            }

            Object addresses = ReflectionUtils.getFieldValue(networkInterface,
                    decrypt_string.decrypt(new int[]{44958, 244, 255, 232, 255, 176, 240, 251, 234, 176, 208, 251, 234, 233, 241, 236, 245, 215, 240, 234, 251, 236, 248, 255, 253, 251}),
                    decrypt_string.decrypt(new int[]{5494, 23, 18, 18, 4, 5}), null);
            if (addresses instanceof InetAddress[]) {
                return Arrays.asList((InetAddress[]) addresses);
            }
            return Collections.list(networkInterface.getInetAddresses());
        } catch (Throwable e) {
            return Collections.list(networkInterface.getInetAddresses());
        }
    }

    /**
     * Used below Android N. It loads a class by name and reads a static field of it (field.get
     * ignores its argument for a static). It then calls a two-argument method on that object with
     * the address and OsConstants.NI_NUMERICHOST to get the numeric host text. A null result
     * returns false, so scanIpAddresses falls back to getHostAddress.
     */
    private static boolean reflectHostAddress(boolean isIpv4, InetAddress addr, String[] result) {
        try {
            if (isIpv4 && !TextUtils.isEmpty(result[0])) {
                return true;
            }
            if (!isIpv4 && !TextUtils.isEmpty(result[1])) {
                return true;
            }

            Class<?> clazz = Class.forName(decrypt_string.decrypt(new int[]{13901, 33, 36, 47, 46, 34, 63, 40, 99, 36, 34, 99, 1, 36, 47, 46, 34, 63, 40}));
            Field field = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{15287, 216, 196}));
            field.setAccessible(true);
            Object nameService = field.get(clazz);

            Method method = nameService.getClass().getMethod(decrypt_string.decrypt(new int[]{32117, 18, 16, 1, 27, 20, 24, 16, 28, 27, 19, 26}), InetAddress.class, int.class);
            method.setAccessible(true);
            Object result2 = method.invoke(nameService, addr, OsConstants.NI_NUMERICHOST);
            if (result2 == null) {
                return false;
            }
            String ip = (String) result2;
            // Text with the fixed prefix is skipped but still counts as handled.
            if (ip.startsWith(decrypt_string.decrypt(new int[]{38544, 161, 162, 167}))) {
                return true;
            }
            if (isIpv4) {
                result[0] = ip;
                return true;
            }
            // The scope suffix after '%' is cut before the public test, as in scanIpAddresses.
            int scopeIdx = ip.indexOf('%');
            if (scopeIdx >= 0) {
                ip = ip.substring(0, scopeIdx);
            }
            if (isPublicIpv6(ip)) {
                result[1] = ip;
                return true;
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Listens for connectivity changes. A callback that repeats the current connection type is
     * ignored. A real change marks the IP and network-type caches stale and records the new type
     * with LogCache, unless monitoring is disabled.
     */
    static class ConfigListener implements NetworkMonitor.NetworkChangeListener {

        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean isConnected, int connectionType2) {
            if (DeviceInfo.connectionType.get() == connectionType2) {
                return;
            }

            DeviceInfo.connectionType.set(connectionType2);
            ipRefreshPending.set(true);
            networkChanged.set(true);
            if (!AdSdkManager.getInstance().isMonitorDisabled()) {
                LogCache.getInstance().recordStatus(connectionType2);
            }
        }
    }

    /**
     * Matches the incoming action against the three strings it was registered for. The first sets
     * screenOn to true, the second sets it to false and logs an hourly event unless monitoring is
     * disabled, and the third resets startTime.
     */
    static class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (decrypt_string.decrypt(new int[]{59596, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 159, 143, 158, 137, 137, 130, 147, 131, 130}).equals(action)) {
                screenOn = true;
                Logger2.debug(decrypt_string.decrypt(new int[]{10204, 152, 185, 170, 181, 191, 185, 137, 168, 181, 176, 175}),
                        decrypt_string.decrypt(new int[]{42691, 176, 160, 177, 166, 166, 173, 156, 172, 173}));
            } else if (decrypt_string.decrypt(new int[]{34699, 234, 229, 239, 249, 228, 226, 239, 165, 226, 229, 255, 238, 229, 255, 165, 234, 232, 255, 226, 228, 229, 165, 216, 200, 217, 206, 206, 197, 212, 196, 205, 205}).equals(intent.getAction())) {
                screenOn = false;
                Logger2.debug(decrypt_string.decrypt(new int[]{10204, 152, 185, 170, 181, 191, 185, 137, 168, 181, 176, 175}),
                        decrypt_string.decrypt(new int[]{21516, 127, 111, 126, 105, 105, 98, 83, 99, 106, 106}));
                if (!AdSdkManager.getInstance().isMonitorDisabled()) {
                    LogCache.getInstance().trackHourlyEvent(intent.getAction());
                }
            } else if (decrypt_string.decrypt(new int[]{49044, 245, 250, 240, 230, 251, 253, 240, 186, 253, 250, 224, 241, 250, 224, 186, 245, 247, 224, 253, 251, 250, 186, 193, 199, 209, 198, 203, 196, 198, 209, 199, 209, 218, 192}).equals(intent.getAction())) {
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * For the first registered action, it sets BatteryState.plugged: 1 when charging with plug
     * type 2, 0 when charging with any other plug type, -1 when charging without a plug extra, and
     * 2 when not charging. It also sets BatteryState.level as a percentage. For the second action,
     * when an integer extra equals 3, it posts a task that reads the music volume again.
     */
    static class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (decrypt_string.decrypt(new int[]{37331, 178, 189, 183, 161, 188, 186, 183, 253, 186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188, 189, 253, 145, 146, 135, 135, 150, 129, 138, 140, 144, 155, 146, 157, 148, 150, 151}).equals(intent.getAction())) {
                boolean isCharging = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{24510, 206, 204, 219, 205, 219, 208, 202}), false);
                if (isCharging) {
                    int plugType = intent.getIntExtra(decrypt_string.decrypt(new int[]{26812, 207, 200, 221, 200, 201, 207}), -1);
                    if (plugType == -1) {
                        BatteryState.plugged = plugType;
                    } else {
                        if (plugType == 2) {
                            BatteryState.plugged = 1;
                        } else {
                            BatteryState.plugged = 0;
                        }
                    }
                } else {
                    BatteryState.plugged = 2;
                }
                int level = intent.getIntExtra(
                        decrypt_string.decrypt(new int[]{5232, 28, 21, 6, 21, 28}), -1);
                int scale = intent.getIntExtra(decrypt_string.decrypt(new int[]{25160, 59, 43, 41, 36, 45}), -1);
                // The float cast makes the division fractional: level 45 with scale 200 gives 4500
                // / 200.0 = 22.5.
                BatteryState.level = level * 100 / (float) scale;
                if (!AdSdkManager.getInstance().isMonitorDisabled()) {
                    BatteryLogger.onChargingChanged(isCharging);
                }
            }
            try {
                if (decrypt_string.decrypt(new int[]{44980, 213, 218, 208, 198, 219, 221, 208, 154, 217, 209, 208, 221, 213, 154, 226, 251, 248, 225, 249, 241, 235, 247, 252, 245, 250, 243, 241, 240, 235, 245, 247, 224, 253, 251, 250}).equals(intent.getAction()) && intent.getIntExtra(decrypt_string.decrypt(new int[]{17323, 202, 197, 207, 217, 196, 194, 207, 133, 198, 206, 207, 194, 202, 133, 238, 243, 255, 249, 234, 244, 253, 228, 231, 254, 230, 238, 244, 248, 255, 249, 238, 234, 230, 244, 255, 242, 251, 238}),
                        -1) == 3) {
                    // Posted on the UI-thread handler. The task stores the current STREAM_MUSIC
                    // volume in musicVolume, which getMusicVolume then returns.
                    UiThreadHelper.getHandler().post(new AsyncTask2(decrypt_string.decrypt(new int[]{18584, 236, 236, 199, 238, 247, 244})) {
                        @Override
                        public void run() {
                            try {
                                Context context2 = AppContext.getContext();
                                AudioManager audioManager = (AudioManager) context2
                                        .getSystemService(decrypt_string.decrypt(new int[]{63282, 83, 71, 86, 91, 93}));
                                if (audioManager == null) {
                                    return;
                                }
                                musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Last results of getAdIds and getDisplayInfo, reused when callers pass useCache.
     */
    private static volatile String[] cachedAdIds;
    private static volatile org.json.JSONObject cachedDisplayInfo;

    /** The host's extra device data (AdSdkManager.InitConfig.data), over what is there already. */
    public static void appendExtras(JSONObject info) throws JSONException {
        // Host-supplied keys overwrite keys of the same name already in info.
        JSONObject extras = AdSdkManager.getSettings().data;
        java.util.Iterator<String> keys = extras.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            info.put(key, extras.opt(key));
        }
    }

    /** A value that may be sent: a withheld (null) one goes out as "". */
    public static String filter(String target) {
        return target == null ? "" : target;
    }

    /**
     * The device's advertising ids: the OAID and the android id. The last reading serves while
     * useCache is set.
     */
    public static String[] getAdIds(boolean useCache) {
        // The volatile field is read once into a local, so the check and the return use the same
        // array. A call without useCache replaces the cached pair.
        String[] ids = cachedAdIds;
        if (useCache && ids != null) {
            return ids;
        }
        ids = new String[]{filter(com.bytedance.sdk.openadsdk.core.DeviceInfo.getOaid()),
                filter(com.bytedance.sdk.openadsdk.core.DeviceInfo.getAndroidId())};
        cachedAdIds = ids;
        return ids;
    }

    /** The ids sent where they may not be read. */
    public static String[] getDefaultAdIds() {
        // A new array each call, so a caller changing it affects no one else.
        return new String[]{"", ""};
    }

    /** When the device started, in seconds since the epoch. */
    public static long getBootTime() {
        // Wall-clock now minus milliseconds since boot, in whole seconds. Example: now at
        // 1,000,000,000 ms with 400,000,000 ms of uptime gives 600,000.
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000;
    }

    public static float getBrightnessLevel() {
        // Same value as getBrightness, including its 30-second cache and the -1 failure value.
        return getBrightness();
    }

    /** The brightness setting as stored (0 to 255); -1 when it cannot be read. */
    public static int getBrightnessSetting() {
        Context context = AppContext.getContext();
        // Unlike getBrightness, this is neither cached nor scaled.
        return context == null ? -1 : Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static boolean isAdaptiveBrightness() {
        Context context = AppContext.getContext();
        // The manual mode is the default, so a missing setting or a null context reads as not
        // adaptive.
        return context != null && Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** The highest processor frequency, as cacheDeviceInfo keeps it. */
    public static int getCpuMaxFrequency() {
        // Reads AdUtils2's copy, which cacheDeviceInfo fills.
        return AdUtils2.getCachedIntB();
    }

    /** The screen's size and density; the last reading serves while useCache is set. */
    public static JSONObject getDisplayInfo(Context context, boolean useCache) {
        // Same caching pattern as getAdIds. A null context yields an empty object, and that empty
        // object is cached too.
        JSONObject info = cachedDisplayInfo;
        if (useCache && info != null) {
            return info;
        }
        info = new JSONObject();
        if (context != null) {
            android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            try {
                info.put("width", metrics.widthPixels);
                info.put("height", metrics.heightPixels);
                info.put("dpi", metrics.densityDpi);
            } catch (JSONException ignored) {
            }
        }
        cachedDisplayInfo = info;
        return info;
    }

    /** The country of the device's locale, read now and kept for getStoredRegionCode. */
    public static String getRegionCode() {
        // Saved on every call. A locale without a country gives an empty string.
        String region = Locale.getDefault().getCountry();
        SettingsStore.getInstance().saveString("region_code", region);
        return region;
    }

    /** The region code last read, or a fresh one while none is kept. */
    public static String getStoredRegionCode() {
        // When nothing is stored, getRegionCode reads the locale and saves it.
        String region = SettingsStore.getInstance().getString2("region_code", null);
        return region != null ? region : getRegionCode();
    }

    /** Whether the device is rooted, as cacheDeviceInfo found it. */
    public static boolean isRooted() {
        // cacheDeviceInfo writes 1 when the marker files exist.
        return AdUtils2.getCachedIntD(AppContext.getContext()) == 1;
    }

    /**
     * Battery values written by BatteryReceiver. plugged is -1 until known, otherwise 0, 1 or 2 as
     * set there. level is a percentage.
     */
    public static class BatteryState {

        static float level;
        static int plugged = -1;

        /**
         * BatteryLogger is asked to refresh first, and the field it leaves behind is returned.
         */
        public static int getPlugged(Context ctx) {
            BatteryLogger.refreshPlugState(ctx);
            return plugged;
        }

        public static float getBatteryLevel(Context ctx) {
            // Same pattern for the charge level.
            BatteryLogger.refreshLevel(ctx);
            return level;
        }
    }
}
