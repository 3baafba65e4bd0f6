/*
 * Static helpers that report facts about the host app and the device: a version value, model,
 * process name, channel, fixed platform strings, manifest meta-data, app label, package details
 * and a device id. Three results are memoized in static fields (metaDataJson, appName,
 * cachedDeviceId), so after a successful lookup later calls skip the package manager or the id
 * source. getAppInfo builds one JSON object from a package lookup, getAppLabel and
 * getTargetSdkVersion. getDeviceId checks its memo, then a 30-day SettingsStore entry, then a live
 * DeviceIdProvider read, and caches that read only if isValidDeviceId accepts it.
 */
package com.bytedance.sdk.openadsdk.core.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.Locale;

import org.json.JSONObject;

public class AppInfoUtils {

    /**
     * The value comes from AdUtils2.getVersionName(), whatever the method name suggests.
     */
    public static String getAppId() {
        return AdUtils2.getVersionName();
    }

    public static String getDeviceModel() {
        return AdSdkManager.getInstance().fetchDeviceModel();
    }

    public static String getProcessName() {
        return DeviceUtils2.readProcessName(AppContext.getContext());
    }

    public static String getChannel() {
        return DeviceInfo.getChannelName();
    }

    /**
     * This and the two methods below build a constant string through decrypt_string.decrypt on
     * every call, with no caching.
     */
    public static String getSdkPlatform() {
        return decrypt_string.decrypt(new int[]{42013,44,46,42,44});
    }

    public static String getOsName() {
        return decrypt_string.decrypt(new int[]{64809,70,89,76,71,118,71,76,94,90});
    }

    public static String getBrandName() {
        return decrypt_string.decrypt(new int[]{27453,11,19,9,19,11,19,11});
    }

    /**
     * Memo of getMetaDataJson. It is volatile so other threads see the stored string, but two
     * threads may both build it on first use.
     */
    private static volatile String metaDataJson;

    public static String getMetaDataJson(Context context) {

        try {
            // Once set, this memo is returned and the manifest is not read again, so later changes
            // to meta-data are not seen.
            if (metaDataJson != null) {
                return metaDataJson;
            }

            // GET_META_DATA is required; without it applicationInfo.metaData comes back null and
            // only "{}" would be cached.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String missingValue = decrypt_string.decrypt(new int[]{39445});
            // This early return does not touch the memo, so the next call tries the lookup again.
            if (applicationInfo == null) {
                return missingValue;
            }

            JSONObject json = new JSONObject();
            // An app with no meta-data gets "{}" cached and returned.
            if (applicationInfo.metaData != null
                    && applicationInfo.metaData.keySet() != null) {

                for (String k : applicationInfo.metaData.keySet()) {
                    if (k == null) {
                        continue;
                    }
                    // Lowercasing is used only for the substring match; the entry is stored under
                    // the original key k. A key matches if the filter text appears anywhere in it.
                    String key = k.toLowerCase();
                    if (key.contains(decrypt_string.decrypt(new int[]{58277,198,205,196,203,203,192,201}))) {
                        Object v = applicationInfo.metaData.get(k);
                        // Non-null values are stored via toString, so numbers and booleans become
                        // strings. Null values become missingValue.
                        json.putOpt(k, v != null ? v.toString() : missingValue);
                    }
                }
            }


            metaDataJson = json.toString();
            return metaDataJson;

        } catch (Throwable e) {
            Logger2.log(decrypt_string.decrypt(new int[]{46621,122,120,105,92,109,109,113,116,126,124,105,116,114,115,83,124,112,120,39}), e);
        }
        // After a failed first lookup, such as NameNotFoundException, this returns null. After an
        // earlier success it returns the cached string.
        return metaDataJson;


    }

    /**
     * Stays null while label lookups fail, so every call retries until one succeeds.
     */
    private volatile static String appName;

    public static String getAppLabel(Context context) {
        if (appName != null) {
            return appName;
        }
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            // Any lookup failure is swallowed here, and appName keeps its previous value.
            appName = packageManager.getApplicationLabel(packageManager.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
        }

        return appName;
    }

    /** The app as the device data describes it: package, version, label and target SDK. */
    public static JSONObject getAppInfo(Context context) {
        // A null context yields an empty object rather than an exception.
        JSONObject info = new JSONObject();
        if (context == null) {
            return info;
        }
        try {
            // Flags 0 are enough because only versionName and versionCode are read from this
            // result. If this throws, the object is returned with no keys.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("package_name", context.getPackageName());
            info.put("version_name", packageInfo.versionName);
            info.put("version_code", packageInfo.versionCode);
            // putOpt leaves out "label" when getAppLabel returns null.
            info.putOpt("label", getAppLabel(context));
            // getTargetSdkVersion does a second package lookup of its own and reports 0 if the
            // package is not found.
            info.put("target_sdk", getTargetSdkVersion(context));
        } catch (Exception e) {
            Logger2.warn(e.getMessage());
        }
        return info;
    }

    /** The network's own version. */
    public static String getSdkVersion() {
        return com.bytedance.sdk.openadsdk.core.SdkConfig.SDK_VERSION;
    }

    public static int getTargetSdkVersion(Context context) {
        // Stays 0 when the package is not found. Exceptions other than NameNotFoundException are
        // not caught and reach the caller.
        int targetSdk = 0;
        try {
            /** 获取PackageInfo */
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            /** 获取ApplicationInfo */
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            targetSdk = applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdk;
    }

    /**
     * Holds the last valid, uppercased id. It is reset to null when a live read fails validation.
     */
    private static String cachedDeviceId;

    /**
     * 获取有效的 DeviceId
     */
    @DungeonFlag
    public static String getDeviceId() {
        // Both strings are built on every call, even when the memo hits.
        String cacheKey = decrypt_string.decrypt(new int[]{25929,40,57,57,22,58,33,40,120});
        String deviceIdDefault = decrypt_string.decrypt(new int[]{58891});
        try {
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }
            // 30*24*60*60*1000L = 2,592,000,000 ms (30 days) is passed as the age window. The L
            // keeps the product in long, because it exceeds the int maximum of 2,147,483,647.
            cachedDeviceId = SettingsStore.getInstance().getStringIfFresh(cacheKey, 30 * 24 * 60 * 60 * 1000L);
            if (!TextUtils.isEmpty(cachedDeviceId)) {
                return cachedDeviceId;
            }

            cachedDeviceId = com.bytedance.sdk.component.utils.DeviceIdProvider.read(AppContext.getContext());
            // A rejected id is cleared and not cached, so the next call reads the provider again,
            // and the default is returned.
            if (!isValidDeviceId(cachedDeviceId)) {
                cachedDeviceId = null;
                return deviceIdDefault;
            }
            cachedDeviceId = cachedDeviceId.toUpperCase(Locale.getDefault());
            // Stores the uppercased form, so a hit from SettingsStore and a live read return the
            // same text.
            SettingsStore.getInstance().cacheWithTimestamp(cacheKey, cachedDeviceId);
            return cachedDeviceId;
        } catch (Exception e) {
            return deviceIdDefault;
        }
    }

    /**
     * @param deviceId 设备唯一标识
     * @return 是否为有效的设备唯一标识
     */
    private static boolean isValidDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        String [] split = deviceId.split(decrypt_string.decrypt(new int[]{12032,58}));
        // split drops trailing empty pieces, so the id must yield at least 20 non-trailing pieces.
        if (split == null || split.length < 20) {
            return false;
        }

        // Valid as soon as any piece differs from the fixed string. An id made only of that piece,
        // for example twenty copies of it, returns false.
        for (String s: split) {
            if (!decrypt_string.decrypt(new int[]{26201,105,105}).equals(s)) {
                return true;
            }
        }
        return false;
    }
}
