/*
 * Builds the JSON object of device, hardware, network and app signals that goes with ad requests,
 * in two forms: a fresh build and a build that reuses values kept in SettingsStore. buildInfo
 * picks the form per flag through AdSettings.canShow. The cached form reuses stored values only
 * while isExpired reports false, and that window starts only once markStartTime has run. Static
 * state ties the methods together: the start time and sticky timeout feed buildCachedInfo and
 * getAdIds, cachedIdentifier is shared by both builders, and refreshing lets appendCachedArray run
 * only one background scheme refresh at a time.
 */
package com.bytedance.sdk.openadsdk.core.cache2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.network.client.info.NetworkEnv;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.api.host.HostInfo;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.DeviceSignals;
import com.bytedance.sdk.openadsdk.core.DisplayMonitor;
import com.bytedance.sdk.openadsdk.core.app.AppInfo;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.permission.RequestInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.utils.HardwareInfo;
import com.bytedance.sdk.openadsdk.core.utils.PackageUtils;
import com.bytedance.sdk.openadsdk.core.device.RomInfo;
import com.bytedance.sdk.openadsdk.core.utils.SchemeChecker;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.utils.SdkInfo;
import com.bytedance.sdk.openadsdk.core.utils.SimUtils;
import com.bytedance.sdk.openadsdk.model.config.signal.UserSignalConfig;
import com.common.decrypt_string;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息
 */
public class DeviceInfoJson {

    /**
     * Start of the cache window in SystemClock.elapsedRealtime milliseconds; -1 means
     * markStartTime has not run yet. The value is set once and never reset, so the window can't be
     * restarted.
     */
    private static long startTimeMillis = -1;

    /**
     * Sticky result of isExpired. Once it is true, isExpired returns true without reading the
     * clock again, so cached values are never reused again for the rest of the process.
     */
    private static boolean timedOut = false;
    /**
     * Memo for getCachedIdentifier. It is volatile so a value read from SettingsStore on one
     * thread is seen by callers on other threads.
     */
    private static volatile String cachedIdentifier;
    /**
     * True while a background scheme refresh started by appendCachedArray is running; that refresh
     * clears it when it finishes.
     */
    private static AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * 记录开始时间，只记录一次
     */
    public static void markStartTime() {
        // Only the first call records a time. Any later call returns here, so the 60-second window
        // is always measured from the first call.
        if (startTimeMillis > -1) {
            return;
        }
        // elapsedRealtime counts from boot and is not affected by wall-clock changes, so adjusting
        // the clock can't stretch or shorten the window.
        startTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 距开始时间超过60秒即视为过期，过期后一直保持过期
     */
    public static boolean isExpired() {
        // Short-circuit so that, after the first expiry, no caller sees the cache as usable again.
        if (timedOut) {
            return true;
        }
        // Before markStartTime there is no reference point, so cached values count as fresh for as
        // long as the start time is unset.
        if (startTimeMillis == -1) {
            return false;
        }
        // Strictly greater than 60000 ms. Example: a start at 10000 ms gives false at 70000
        // (difference 60000) and true at 70001 (difference 60001), and true is then kept in
        // timedOut.
        timedOut = SystemClock.elapsedRealtime() - startTimeMillis > 60 * 1000;
        return timedOut;
    }

    /**
     * 获取设备信息
     */
    public static JSONObject buildInfo(Context context, int flag) {
        // When canShow allows the flag, the build goes through the cache-aware path. Otherwise
        // every value is read fresh and nothing is written to SettingsStore.
        if (AdSettings.getInstance().canShow(flag)) {
            return buildCachedInfo(context, flag);
        } else {
            return buildDeviceInfo(context);
        }
    }

    /**
     * 获取设备信息
     */
    public static JSONObject buildDeviceInfo(Context context) {
        // Decrypted once and concatenated onto numeric values below, which turns them into JSON
        // strings instead of numbers.
        String suffix = decrypt_string.decrypt(new int[]{26833});
        JSONObject deviceInfo = new JSONObject();
        // All puts share one try block, so a Throwable from any getter stops the build there. The
        // caller then gets an object holding only the keys put before that point.
        try {
            // When no UserSignalConfig is set, all three signal groups default to allowed.
            boolean allowDevice = true, allowHardware = true, allowApp = true;
            UserSignalConfig userSignalConfig = AdSdkManager.getInstance().getUserSignalConfig();
            if (userSignalConfig != null) {
                allowDevice = userSignalConfig.allowDeviceSignals();
                allowHardware = userSignalConfig.allowHardwareSignals();
                allowApp = userSignalConfig.allowAppSignals();
            }

            deviceInfo.put(decrypt_string.decrypt(new int[]{14068, 157, 153, 145, 157}),
                    DeviceSignals.getDeviceId(allowDevice));
            deviceInfo.put(decrypt_string.decrypt(new int[]{59464, 41, 38, 44, 58, 39, 33, 44, 23, 33, 44}),
                    DeviceSignals.getSystemId());
            // Same memoised identifier as the cached builder. The first call reads SettingsStore
            // and later calls reuse the static field.
            deviceInfo.put(decrypt_string.decrypt(new int[]{32422, 211, 211, 207, 194}), getCachedIdentifier());
            deviceInfo.put(decrypt_string.decrypt(new int[]{53418, 217, 217, 195, 206}),
                    DeviceSignals.getHardwareId(allowHardware, allowApp));
            deviceInfo.put(decrypt_string.decrypt(new int[]{43299, 84, 74, 69, 74, 124, 78, 66, 64}),
                    DeviceSignals.getAgent(allowHardware, allowApp));
            deviceInfo.put(decrypt_string.decrypt(new int[]{53529, 112, 116, 106, 112}),
                    DeviceSignals.getConnection(allowDevice));
            // currentTimeMillis minus elapsedRealtime is the wall-clock moment the device booted.
            // Example: wall time 1000000 ms with 400000 ms since boot gives 600000, sent as a
            // string with the suffix added.
            deviceInfo.put(decrypt_string.decrypt(new int[]{34936, 26, 23, 23, 12}),
                    System.currentTimeMillis() - SystemClock.elapsedRealtime() + suffix);
            deviceInfo.put(decrypt_string.decrypt(new int[]{18278, 22, 9, 17, 3, 20, 57, 9, 8, 57, 18, 15, 11, 3}),
                    SystemClock.elapsedRealtime() + suffix);
            deviceInfo.put(decrypt_string.decrypt(new int[]{42710, 164, 185, 187, 137, 160, 179, 164, 165, 191, 185,
                    184}), PackageUtils.getInstallIds());
            deviceInfo.put(decrypt_string.decrypt(new int[]{56693, 7, 26, 24, 42, 27, 16, 2, 42, 3, 16, 7, 6, 28, 26,
                    27}), PackageUtils.getPackageNames());
            deviceInfo.put(decrypt_string.decrypt(new int[]{18639, 188, 182, 188, 144, 172, 160, 162, 191, 166, 163,
                    166, 161, 168, 144, 187, 166, 162, 170}), DeviceSignals.getInstalledApps());
            deviceInfo.put(decrypt_string.decrypt(new int[]{45740, 216, 213, 220, 201}),
                    DeviceInfo.getDisplayInfo(context, false));
            // Constant value 1 under this key; it does not depend on the device.
            deviceInfo.put(decrypt_string.decrypt(new int[]{40315, 20, 8}), 1);
            deviceInfo.put(decrypt_string.decrypt(new int[]{20916, 219, 199, 235, 213, 196, 221}),
                    Build.VERSION.SDK_INT);
            deviceInfo.put(decrypt_string.decrypt(new int[]{41176, 183, 171, 135, 174, 189, 170, 171, 177, 183, 182}),
                    Build.VERSION.RELEASE + suffix);
            deviceInfo.put(decrypt_string.decrypt(new int[]{25393, 71, 84, 95, 85, 94, 67}), Build.MANUFACTURER);
            deviceInfo.put(decrypt_string.decrypt(new int[]{1839, 66, 64, 75, 74, 67}), DeviceSignals.getBrandName());
            deviceInfo.put(decrypt_string.decrypt(new int[]{53082, 54, 59, 52, 61, 47, 59, 61, 63}),
                    Locale.getDefault().getLanguage());
            deviceInfo.put(decrypt_string.decrypt(new int[]{21009, 114, 126, 127, 127, 78, 101, 104, 97, 116}),
                    DeviceInfo.getRegionCode());
            deviceInfo.put(decrypt_string.decrypt(new int[]{32166, 203, 199, 197}),
                    DeviceSignals.getSubscriber(allowHardware));

            // The first element is put as the first screen dimension and the second as the second;
            // the array must hold at least two values or the indexing throws and ends the build.
            int[] screenSize = DisplayUtils.getScreenSize(context);
            deviceInfo.put(decrypt_string.decrypt(new int[]{21884, 15, 31, 14, 25, 25, 18, 35, 11, 21, 24, 8, 20}),
                    screenSize[0]);
            deviceInfo.put(decrypt_string.decrypt(new int[]{20067, 16, 0, 17, 6, 6, 13, 60, 11, 6, 10, 4, 11, 23}),
                    screenSize[1]);

            deviceInfo.put(decrypt_string.decrypt(new int[]{2936, 23, 25, 17, 28}), SimUtils.getSimRegion());
            deviceInfo.put(decrypt_string.decrypt(new int[]{13611, 77, 89, 78, 78, 116, 88, 91, 74, 72, 78}),
                    SdkInfo.sdkVersion);

            deviceInfo.put(decrypt_string.decrypt(new int[]{63210, 134, 133, 137, 139, 134, 143, 181, 134, 139, 132,
                    141, 159, 139, 141, 143}), DeviceInfo.getBrightnessSetting());
            float brightness = DeviceInfo.getBrightnessLevel();
            // Rounds up to one decimal place. Example: 0.43 becomes ceil(4.3) / 10 = 0.5, while
            // 0.4 gives 0.4 up to float precision.
            deviceInfo.put(decrypt_string.decrypt(new int[]{5624, 139, 155, 138, 157, 157, 150, 167, 154, 138, 145,
                    159, 144, 140}), Math.ceil(brightness * 10) / 10);

            // Encoded inverted: adaptive brightness on gives 0 and off gives 1.
            deviceInfo.put(decrypt_string.decrypt(new int[]{59608, 177, 171, 135, 171, 187, 170, 189, 189, 182, 135,
                    183, 190, 190}), DeviceInfo.isAdaptiveBrightness() ? 0 : 1);

            deviceInfo.put(decrypt_string.decrypt(new int[]{5078, 181, 166, 163, 137, 184, 163, 187}),
                    HardwareInfo.getMemoryTotal());
            deviceInfo.put(decrypt_string.decrypt(new int[]{50215, 68, 87, 82, 120, 74, 70, 95, 120, 65, 85, 66, 86}),
                    HardwareInfo.getMemoryAvailable());
            deviceInfo.put(decrypt_string.decrypt(new int[]{55562, 105, 122, 127, 85, 103, 99, 100, 85, 108, 120, 111,
                    123}), HardwareInfo.getRomAvailable());
            // The battery level is cut to an int, so a fraction such as 57.8 is sent as 57.
            deviceInfo.put(decrypt_string.decrypt(new int[]{39110, 164, 167, 178, 178, 163, 180, 191, 153, 180, 163,
                    171, 167, 175, 168, 175, 168, 161, 153, 182, 165, 178}),
                    (int) DeviceInfo.BatteryState.getBatteryLevel(context));
            deviceInfo.put(decrypt_string.decrypt(new int[]{29513, 32, 58, 22, 42, 33, 40, 59, 46, 32, 39, 46}),
                    DeviceInfo.BatteryState.getPlugged(context));

            String storageTotal = HardwareInfo.getStorageTotal();
            // The stored total is multiplied by 1024 and sent as a string. Example: "512" becomes
            // "524288". A value that does not parse throws NumberFormatException, which skips
            // every remaining key.
            deviceInfo.put(decrypt_string.decrypt(new int[]{22844, 72, 83, 72, 93, 80, 99, 81, 89, 81}),
                    String.valueOf(Long.parseLong(storageTotal) * 1024L));
            deviceInfo.put(decrypt_string.decrypt(new int[]{48717, 57, 34, 57, 44, 33, 18, 62, 61, 44, 46, 40}),
                    String.valueOf(HardwareInfo.getStorageAvailable(context)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{1515, 141, 153, 142, 142, 180, 152, 155, 138, 136, 142,
                    180, 130, 133}), String.valueOf(HardwareInfo.getStorageUsage(context)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{37546, 217, 206, 201, 203, 216, 206, 245, 217, 195, 208,
                    207}), String.valueOf(HardwareInfo.getStorageSize(context)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{19523, 49, 44, 44, 55, 38, 39}),
                    HardwareInfo.getCpuCount(context));
            deviceInfo.put(decrypt_string.decrypt(new int[]{30490, 127, 116, 123, 120, 118, 127, 69, 123, 105, 105,
                    115, 105, 110, 127, 126, 69, 121, 118, 115, 121, 113, 115, 116, 125}),
                    DeviceInfo.getCpuMaxFrequency());

            deviceInfo.put(decrypt_string.decrypt(new int[]{30881, 204, 207, 194}), DeviceSignals.getNetworkName());
            deviceInfo.put(decrypt_string.decrypt(new int[]{51382, 219, 213, 213}),
                    DeviceSignals.getNetworkAddress());
            deviceInfo.put(decrypt_string.decrypt(new int[]{31976, 133, 134, 139, 183, 218}),
                    DeviceSignals.getNetworkStrength());

            deviceInfo.put(decrypt_string.decrypt(new int[]{25816, 181, 187, 187, 135, 234}),
                    DeviceSignals.getOperatorName());

            deviceInfo.put(decrypt_string.decrypt(new int[]{44410, 30, 21, 13, 20, 22, 21, 27, 30, 37, 25, 18, 27, 20,
                    20, 31, 22}), AppInfo.getVersion(context));
            String envCode = NetworkEnv.getEnvCode();
            deviceInfo.put(decrypt_string.decrypt(new int[]{2149, 12, 22, 58, 4, 21, 21, 58, 9, 10, 2, 58, 6, 10, 11}),
                    envCode);
            deviceInfo.put(decrypt_string.decrypt(new int[]{5281, 192, 209, 209, 205, 206, 198, 254, 197, 200, 197}),
                    DisplayMonitor.getInstance().getRotation());
            String hostId = HostInfo.getHostId();
            deviceInfo.put(decrypt_string.decrypt(new int[]{8738, 81, 71, 65, 125, 70, 75, 70}), hostId);

            long boottime = DeviceInfo.getBootTime();
            // -1 means no boot time is available, and the key is left out entirely rather than
            // sent as -1.
            if (boottime != -1) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{56278, 181, 186, 191, 179, 184, 162, 137, 177, 186, 185,
                        180, 183, 186, 137, 178, 191, 178}), boottime);
            }
            deviceInfo.put(decrypt_string.decrypt(new int[]{47065, 170, 160, 170, 134, 175, 182, 181}),
                    DeviceInfo.isRooted());
            String romVersion = RomInfo.getRomVersion();
            // The ROM version key is only added when a value exists.
            if (romVersion != null) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{54892, 25, 8}), romVersion);
            }
            // Runs last, so any keys it writes are added after, or on top of, the ones above.
            DeviceInfo.appendExtras(deviceInfo);

        } catch (Throwable e) {
            // A failure is only logged. The partly filled object is still returned, never null.
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Same key set as buildDeviceInfo, plus one config value, but most identity and network fields
     * follow a read-through cache. While the window is open the stored value is used; otherwise
     * the value is fetched and stored. Stored empty strings are sent as null, and org.json put
     * with null removes the key, so such fields are left out.
     */
    public static JSONObject buildCachedInfo(Context context, int flag) {
        String configKey = decrypt_string.decrypt(new int[]{47768, 252, 253, 238, 241, 251, 253, 199, 235, 251, 247,
                234, 253});
        JSONObject deviceInfo = new JSONObject();
        try {
            // One RequestInfo is shared by the device-id, hardware-id, agent, connection and
            // subscriber getters in this build.
            RequestInfo requestInfo = new RequestInfo();
            // Read once, so every field in this build makes the same cache decision even if the
            // 60-second boundary passes in the middle.
            boolean isNeedCached = !isExpired();
            String deviceIdKey = decrypt_string.decrypt(new int[]{4682, 35, 39, 47, 35});
            // Stored instead of null when a fresh lookup returns null, so a later read in the
            // window finds a non-null value and does not fetch again.
            String placeholder = decrypt_string.decrypt(new int[]{32012});
            // 未过期时优先使用缓存值，否则重新获取并写入缓存
            String deviceId;
            // The assignment inside the condition only runs when isNeedCached is true. A null
            // stored value, meaning nothing is cached yet, falls through to a fresh fetch, which
            // also stores the result.
            if (isNeedCached && (deviceId = SettingsStore.getInstance().getCachedDeviceId(null)) != null) {
                deviceInfo.put(deviceIdKey, TextUtils.isEmpty(deviceId) ? null : deviceId);
            } else {
                deviceId = DeviceSignals.getDeviceIdFor(requestInfo);
                deviceInfo.put(deviceIdKey, deviceId);
                // The cache is written on every fresh fetch, including after expiry, so
                // SettingsStore always holds the latest value even though it won't be read again
                // once expired.
                SettingsStore.getInstance().setCachedDeviceId(deviceId == null ? placeholder : deviceId);
            }
            String systemIdKey = decrypt_string.decrypt(new int[]{43835, 90, 85, 95, 73, 84, 82, 95, 100, 82, 95});
            String systemId;
            if (isNeedCached && (systemId = SettingsStore.getInstance().getCachedSystemId()) != null) {
                deviceInfo.put(systemIdKey, TextUtils.isEmpty(systemId) ? null : systemId);
            } else {
                systemId = DeviceSignals.getSystemId();
                deviceInfo.put(systemIdKey, systemId);
                SettingsStore.getInstance().setCachedSystemId(systemId == null ? placeholder : systemId);
            }

            // Not cached per field like the others; it uses the same static memo as
            // buildDeviceInfo.
            deviceInfo.put(decrypt_string.decrypt(new int[]{46829, 152, 152, 132, 137}), getCachedIdentifier());
            String hardwareIdKey = decrypt_string.decrypt(new int[]{5219, 16, 16, 10, 7});
            String hardwareId;
            if (isNeedCached && (hardwareId = SettingsStore.getInstance().getCachedHardwareId()) != null) {
                deviceInfo.put(hardwareIdKey, TextUtils.isEmpty(hardwareId) ? null : hardwareId);
            } else {
                hardwareId = DeviceSignals.getHardwareIdFor(requestInfo);
                deviceInfo.put(hardwareIdKey, hardwareId);
                SettingsStore.getInstance().setCachedHardwareId(hardwareId == null ? placeholder : hardwareId);
            }

            // Checked again before the CPU frequency key. A restricted flag sends the default
            // agent instead of a fetched one and leaves out the CPU frequency key.
            boolean restricted = SettingsStore.getInstance().isRestricted(flag);

            String agentKey = decrypt_string.decrypt(new int[]{13520, 167, 185, 182, 185, 143, 189, 177, 179});
            if (restricted) {
                deviceInfo.put(agentKey, DeviceSignals.getDefaultAgent());
            } else {
                deviceInfo.put(agentKey, DeviceSignals.getAgentFor(requestInfo));
            }

            String connectionKey = decrypt_string.decrypt(new int[]{53351, 14, 10, 20, 14});
            String connection;
            if (isNeedCached && (connection = SettingsStore.getInstance().getCachedConnection()) != null) {
                deviceInfo.put(connectionKey, TextUtils.isEmpty(connection) ? null : connection);
            } else {
                connection = DeviceSignals.getConnectionFor(requestInfo);
                deviceInfo.put(connectionKey, connection);
                SettingsStore.getInstance().setCachedConnection(connection == null ? placeholder : connection);
            }

            deviceInfo.put(decrypt_string.decrypt(new int[]{51840, 226, 239, 239, 244}),
                    System.currentTimeMillis() - SystemClock.elapsedRealtime() + placeholder);
            deviceInfo.put(decrypt_string.decrypt(new int[]{37418, 90, 69, 93, 79, 88, 117, 69, 68, 117, 94, 67, 71,
                    79}), SystemClock.elapsedRealtime() + placeholder);

            deviceInfo.put(decrypt_string.decrypt(new int[]{37029, 215, 202, 200, 250, 211, 192, 215, 214, 204, 202,
                    203}), PackageUtils.getInstallIds());
            deviceInfo.put(decrypt_string.decrypt(new int[]{23738, 200, 213, 215, 229, 212, 223, 205, 229, 204, 223,
                    200, 201, 211, 213, 212}), PackageUtils.getPackageNames());

            deviceInfo.put(decrypt_string.decrypt(new int[]{64581, 54, 60, 54, 26, 38, 42, 40, 53, 44, 41, 44, 43, 34,
                    26, 49, 44, 40, 32}), DeviceSignals.getInstalledApps());

            // Passing isNeedCached lets getDisplayInfo decide for itself whether to reuse stored
            // display data.
            deviceInfo.put(decrypt_string.decrypt(new int[]{25838, 154, 151, 158, 139}),
                    DeviceInfo.getDisplayInfo(context, isNeedCached));
            deviceInfo.put(decrypt_string.decrypt(new int[]{5426, 93, 65}), 1);
            deviceInfo.put(decrypt_string.decrypt(new int[]{57546, 165, 185, 149, 171, 186, 163}),
                    Build.VERSION.SDK_INT);
            deviceInfo.put(decrypt_string.decrypt(new int[]{13468, 243, 239, 195, 234, 249, 238, 239, 245, 243, 242}),
                    Build.VERSION.RELEASE + placeholder);
            deviceInfo.put(decrypt_string.decrypt(new int[]{4291, 181, 166, 173, 167, 172, 177}), Build.MANUFACTURER);
            deviceInfo.put(decrypt_string.decrypt(new int[]{42894, 227, 225, 234, 235, 226}),
                    DeviceSignals.getBrandName());
            deviceInfo.put(decrypt_string.decrypt(new int[]{37750, 26, 23, 24, 17, 3, 23, 17, 19}),
                    Locale.getDefault().getLanguage());
            // Unlike buildDeviceInfo, the region comes from the stored region code, not a fresh
            // lookup.
            deviceInfo.put(decrypt_string.decrypt(new int[]{2081, 66, 78, 79, 79, 126, 85, 88, 81, 68}),
                    DeviceInfo.getStoredRegionCode());

            String subscriberKey = decrypt_string.decrypt(new int[]{63974, 139, 135, 133});
            String subscriber;
            if (isNeedCached && (subscriber = SettingsStore.getInstance().getCachedSubscriber()) != null) {
                deviceInfo.put(subscriberKey, TextUtils.isEmpty(subscriber) ? null : subscriber);
            } else {
                subscriber = DeviceSignals.getSubscriberFor(requestInfo);
                deviceInfo.put(subscriberKey, subscriber);
                SettingsStore.getInstance().setCachedSubscriber(subscriber == null ? placeholder : subscriber);
            }
            int[] screenSize = DisplayUtils.getScreenSize(context);
            deviceInfo.put(decrypt_string.decrypt(new int[]{40588, 255, 239, 254, 233, 233, 226, 211, 251, 229, 232,
                    248, 228}), screenSize[0]);
            deviceInfo.put(decrypt_string.decrypt(new int[]{51680, 147, 131, 146, 133, 133, 142, 191, 136, 133, 137,
                    135, 136, 148}), screenSize[1]);

            // The cache decision is passed through, as with the display info.
            deviceInfo.put(decrypt_string.decrypt(new int[]{53272, 119, 121, 113, 124}),
                    SimUtils.getSimRegion(isNeedCached));
            deviceInfo.put(decrypt_string.decrypt(new int[]{16460, 42, 62, 41, 41, 19, 63, 60, 45, 47, 41}),
                    SdkInfo.sdkVersion);
            deviceInfo.put(decrypt_string.decrypt(new int[]{13888, 44, 47, 35, 33, 44, 37, 31, 44, 33, 46, 39, 53, 33,
                    39, 37}), DeviceInfo.getBrightnessSetting());
            float brightness = DeviceInfo.getBrightnessLevel();
            deviceInfo.put(decrypt_string.decrypt(new int[]{36266, 217, 201, 216, 207, 207, 196, 245, 200, 216, 195,
                    205, 194, 222}), Math.ceil(brightness * 10) / 10);

            deviceInfo.put(decrypt_string.decrypt(new int[]{29036, 5, 31, 51, 31, 15, 30, 9, 9, 2, 51, 3, 10, 10}),
                    DeviceInfo.isAdaptiveBrightness() ? 0 : 1);

            deviceInfo.put(decrypt_string.decrypt(new int[]{13219, 192, 211, 214, 252, 205, 214, 206}),
                    HardwareInfo.getMemoryTotal());
            deviceInfo.put(decrypt_string.decrypt(new int[]{7770, 57, 42, 47, 5, 55, 59, 34, 5, 60, 40, 63, 43}),
                    HardwareInfo.getMemoryAvailable());
            deviceInfo.put(decrypt_string.decrypt(new int[]{39493, 38, 53, 48, 26, 40, 44, 43, 26, 35, 55, 32, 52}),
                    HardwareInfo.getRomAvailable());
            deviceInfo.put(decrypt_string.decrypt(new int[]{45293, 143, 140, 153, 153, 136, 159, 148, 178, 159, 136,
                    128, 140, 132, 131, 132, 131, 138, 178, 157, 142, 153}),
                    (int) DeviceInfo.BatteryState.getBatteryLevel(context));
            deviceInfo.put(decrypt_string.decrypt(new int[]{43555, 74, 80, 124, 64, 75, 66, 81, 68, 74, 77, 68}),
                    DeviceInfo.BatteryState.getPlugged(context));

            String storageTotal = HardwareInfo.getStorageTotal();
            // As in the fresh build, the total is scaled by 1024. A non-numeric value throws and
            // skips every later key, including the config value and appendExtras.
            deviceInfo.put(decrypt_string.decrypt(new int[]{16465, 37, 62, 37, 48, 61, 14, 60, 52, 60}),
                    String.valueOf(Long.parseLong(storageTotal) * 1024L));
            deviceInfo.put(decrypt_string.decrypt(new int[]{16677, 81, 74, 81, 68, 73, 122, 86, 85, 68, 70, 64}),
                    String.valueOf(HardwareInfo.getStorageAvailable(context)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{31856, 22, 2, 21, 21, 47, 3, 0, 17, 19, 21, 47, 25, 30}),
                    String.valueOf(HardwareInfo.getStorageUsage(context)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{63726, 157, 138, 141, 143, 156, 138, 177, 157, 135, 148,
                    139}), String.valueOf(HardwareInfo.getStorageSize(context)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{32554, 88, 69, 69, 94, 79, 78}),
                    HardwareInfo.getCpuCount(context));

            if (!SettingsStore.getInstance().isRestricted(flag)) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{32912, 245, 254, 241, 242, 252, 245, 207, 241, 227,
                        227, 249, 227, 228, 245, 244, 207, 243, 252, 249, 243, 251, 249, 254, 247}),
                        DeviceInfo.getCpuMaxFrequency());
            }

            String networkNameKey = decrypt_string.decrypt(new int[]{3281, 188, 191, 178});
            String networkName;
            if (isNeedCached && (networkName = SettingsStore.getInstance().getCachedNetworkName()) != null) {
                deviceInfo.put(networkNameKey, TextUtils.isEmpty(networkName) ? null : networkName);
            } else {
                networkName = DeviceSignals.getNetworkName();
                deviceInfo.put(networkNameKey, networkName);
                SettingsStore.getInstance().setCachedNetworkName(networkName == null ? placeholder : networkName);
            }

            String networkAddressKey = decrypt_string.decrypt(new int[]{31862, 27, 21, 21});
            String networkAddress;
            if (isNeedCached && (networkAddress = SettingsStore.getInstance().getCachedNetworkAddress()) != null) {
                deviceInfo.put(networkAddressKey, TextUtils.isEmpty(networkAddress) ? null : networkAddress);
            } else {
                networkAddress = DeviceSignals.getNetworkAddress();
                deviceInfo.put(networkAddressKey, networkAddress);
                SettingsStore.getInstance().setCachedNetworkAddress(
                        networkAddress == null ? placeholder : networkAddress);
            }

            String networkStrengthKey = decrypt_string.decrypt(new int[]{31449, 180, 183, 186, 134, 235});
            String networkStrength;
            if (isNeedCached && (networkStrength = SettingsStore.getInstance().getCachedNetworkStrength()) != null) {
                deviceInfo.put(networkStrengthKey, TextUtils.isEmpty(networkStrength) ? null : networkStrength);
            } else {
                networkStrength = DeviceSignals.getNetworkStrength();
                deviceInfo.put(networkStrengthKey, networkStrength);
                SettingsStore.getInstance().setCachedNetworkStrength(
                        networkStrength == null ? placeholder : networkStrength);
            }

            String operatorNameKey = decrypt_string.decrypt(new int[]{11861, 56, 54, 54, 10, 103});
            String operatorName;
            if (isNeedCached && (operatorName = SettingsStore.getInstance().getCachedOperatorName()) != null) {
                deviceInfo.put(operatorNameKey, TextUtils.isEmpty(operatorName) ? null : operatorName);
            } else {
                operatorName = DeviceSignals.getOperatorName();
                deviceInfo.put(operatorNameKey, operatorName);
                SettingsStore.getInstance().setCachedOperatorName(operatorName == null ? placeholder : operatorName);
            }

            String appVersionKey = decrypt_string.decrypt(new int[]{32484, 128, 139, 147, 138, 136, 139, 133, 128, 187,
                    135, 140, 133, 138, 138, 129, 136});
            String appVersion;
            // Unlike the other cached fields, a stored app version goes in as it is, with no
            // mapping of empty to null.
            if (isNeedCached && (appVersion = SettingsStore.getInstance().getCachedAppVersion()) != null) {
                deviceInfo.put(appVersionKey, appVersion);
            } else {
                appVersion = AppInfo.getVersion(context);
                deviceInfo.put(appVersionKey, appVersion);
                // The ternary is written the other way round from the other fields, but with the
                // same result: null is stored as the placeholder.
                SettingsStore.getInstance().setCachedAppVersion(appVersion != null ? appVersion : placeholder);
            }

            String envCode = NetworkEnv.getEnvCode();
            deviceInfo.put(decrypt_string.decrypt(new int[]{64377, 16, 10, 38, 24, 9, 9, 38, 21, 22, 30, 38, 26, 22,
                    23}), envCode);

            String rotationKey = decrypt_string.decrypt(new int[]{5003, 234, 251, 251, 231, 228, 236, 212, 239, 226,
                    239});
            String rotation;
            // Rotation reuses the stored value only when it is non-empty, and this method never
            // writes it back. Otherwise the current rotation from DisplayMonitor is sent.
            if (isNeedCached && !TextUtils.isEmpty(rotation = SettingsStore.getInstance().getCachedRotation())) {
                deviceInfo.put(rotationKey, rotation);
            } else {
                deviceInfo.put(rotationKey, DisplayMonitor.getInstance().getRotation());
            }
            String hostId = HostInfo.getHostId();
            deviceInfo.put(decrypt_string.decrypt(new int[]{42394, 233, 255, 249, 197, 254, 243, 254}), hostId);

            long boottime = DeviceInfo.getBootTime();
            if (boottime != -1) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{4724, 23, 24, 29, 17, 26, 0, 43, 19, 24, 27, 22, 21, 24,
                        43, 16, 29, 16}), boottime);
            }
            deviceInfo.put(decrypt_string.decrypt(new int[]{56470, 229, 239, 229, 201, 224, 249, 250}),
                    DeviceInfo.isRooted());
            String romVersion = RomInfo.getRomVersion();
            if (romVersion != null) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{34571, 126, 111}), romVersion);
            }

            // Inner try, so that a config string that is not a number only changes this one key
            // and does not abort the outer build.
            try {
                double configValue = Double.parseDouble(SdkSettings.getInstance().getString(
                        decrypt_string.decrypt(new int[]{30708, 176, 145, 130, 157, 151, 145, 166, 149, 128, 145}),
                        decrypt_string.decrypt(new int[]{58433, 35, 56, 53, 36, 35, 36, 47, 34, 41, 30, 45, 36, 55, 36,
                                45})
                ));
                deviceInfo.put(configKey, configValue);
            } catch (NumberFormatException e) {
                // -1 is the value sent when the SdkSettings string can't be parsed as a double.
                // Other throwables are left to the outer catch.
                deviceInfo.put(configKey, -1);
            }
            // As in the fresh build, extras are appended last.
            DeviceInfo.appendExtras(deviceInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Adds installed-scheme results to deviceInfo. When the flag is allowed and a stored array
     * exists, that array is used at once and a fresh check runs in the background for the next
     * call. Otherwise the check runs on the calling thread.
     */
    public static void appendCachedArray(JSONObject deviceInfo, int flag) throws JSONException {
        // A flag that canShow does not allow always gets a synchronous check, whatever is stored.
        if (!AdSettings.getInstance().canShow(flag)) {
            putUrlSchemes(deviceInfo);
            return;
        }
        JSONArray jSONArray = SettingsStore.getInstance().getCachedSchemes();
        if (jSONArray != null) {
            // An empty stored array adds no key but still leads to the background refresh below.
            if (jSONArray.length() > 0) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{48172, 95, 79, 68, 73, 65, 73, 115, 95, 89, 79, 79, 73,
                        95, 95, 115, 64, 69, 95, 88}), jSONArray);
            }
        } else {
            putUrlSchemes(deviceInfo);
            return;
        }
        // Skips starting a second refresh while one is still marked as running.
        if (refreshing.get()) {
            return;
        }
        refreshing.set(true);
        TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{58429, 73, 73, 16, 78, 94, 85, 88, 80,
                88})) {
            @Override
            public void run() {
                try {
                    // A null target makes putUrlSchemes only compute and store the result, on this
                    // background thread.
                    putUrlSchemes(null);
                } catch (Exception unused) {
                }
                // Cleared after the try so that an Exception in the refresh does not leave the
                // flag set and block later refreshes.
                refreshing.set(false);
            }
        });
    }

    /**
     * Checks tracked URLs against SchemeChecker results and splits their schemes into two arrays,
     * one for a true result and one for false. Only the true array is stored in SettingsStore.
     * Each matching URL adds its scheme, so two URLs with the same scheme add it twice.
     */
    private static void putUrlSchemes(JSONObject deviceInfo) throws JSONException {
        Set<String> allowedUrlSchemes = SdkSettings.getInstance().getTrackedUrls();
        // With a null or empty tracked-URL set nothing is added and the stored array is left
        // unchanged.
        if (allowedUrlSchemes != null && allowedUrlSchemes.size() > 0) {
            Map<String, Boolean> urlValidStatus = SchemeChecker.getResults(259200000L);
            JSONArray canSchemes = new JSONArray();
            JSONArray cantSchemes = new JSONArray();
            for (Map.Entry<String, Boolean> entry : urlValidStatus.entrySet()) {
                String url = entry.getKey();
                // Results for URLs outside the tracked set are ignored.
                if (allowedUrlSchemes.contains(url)) {
                    String scheme = Uri.parse(url).getScheme();
                    if (entry.getValue().booleanValue()) {
                        canSchemes.put(scheme);
                    } else {
                        cantSchemes.put(scheme);
                    }
                }
            }
            // Each array is only added when it has at least one entry, so an empty result adds no
            // key.
            if (deviceInfo != null && canSchemes.length() > 0) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{24338, 97, 113, 122, 119, 127, 119, 77, 97, 103, 113,
                        113, 119, 97, 97, 77, 126, 123, 97, 102}), canSchemes);
            }
            if (deviceInfo != null && cantSchemes.length() > 0) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{19815, 20, 4, 15, 2, 10, 2, 56, 1, 6, 14, 11, 56, 11,
                        14, 20, 19}), cantSchemes);
            }
            // A null deviceInfo means this is the background refresh, which is already off the
            // caller's thread, so the store happens inline.
            if (deviceInfo == null) {
                SettingsStore.getInstance().setCachedSchemes(canSchemes);
            } else {
                // When filling a caller's object, the store is handed to TaskExecutor so the
                // caller does not wait for it. The array has already been put into deviceInfo by
                // this point.
                TaskExecutor.execute(new AsyncTask2(decrypt_string.decrypt(new int[]{56011, 191, 191, 230, 184, 168,
                        163, 174, 166, 174, 230, 184, 170, 189, 174})) {
                    @Override
                    public void run() {
                        SettingsStore.getInstance().setCachedSchemes(canSchemes);
                    }
                });
            }
        }
    }

    /**
     * 根据flag获取广告ID信息
     */
    public static String[] getAdIds(int flag) {
        try {
            // When the flag is allowed, getAdIds reuses stored ids while the window is open.
            // Otherwise default ids are returned and no device ids are read.
            return AdSettings.getInstance().canShow(flag) ? DeviceInfo.getAdIds(!isExpired())
                    : DeviceInfo.getDefaultAdIds();
        } catch (Exception e) {
            // Any Exception gives a two-element array holding the same decrypted fallback string
            // in both places.
            String fallback = decrypt_string.decrypt(new int[]{39688});
            return new String[]{fallback, fallback};
        }
    }

    public static String filterByFlag(String target, int flag) {
        // When canShow does not allow the flag, filter receives null instead of the target, so the
        // caller gets whatever filter returns for null.
        return DeviceInfo.filter(!AdSettings.getInstance().canShow(flag) ? null : target);
    }

    /**
     * Returns the memo when it is non-empty. A null or empty stored value is not kept, so every
     * call reads SettingsStore again until a non-empty identifier is stored.
     */
    public static String getCachedIdentifier() {
        if (!TextUtils.isEmpty(cachedIdentifier)) {
            return cachedIdentifier;
        }
        // Two threads can both reach this read. Each then writes the value it read from
        // SettingsStore.
        cachedIdentifier = SettingsStore.getInstance().getStoredIdentifier(null);
        return cachedIdentifier;
    }
}
