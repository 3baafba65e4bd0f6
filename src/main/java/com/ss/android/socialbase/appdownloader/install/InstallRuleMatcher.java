package com.ss.android.socialbase.appdownloader.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.InstalledAppInfo;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Matches the install and jump rules of the settings against this device.
 */
public class InstallRuleMatcher {

    /**
     * True when the array holds the key as one of its strings.
     */
    public static boolean matchesKeyInArray(JSONArray array, String key) {
        if (array == null || TextUtils.isEmpty(key)) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            if (key.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rule applies when it names its type.
     */
    public static boolean passesAllFilters(JSONObject rule) {
        return rule != null && !TextUtils.isEmpty(rule.optString(decrypt_string.decrypt(new int[]{155, 239, 226, 235, 254})));
    }

    /**
     * True when the package a jump targets is installed, so the jump can use it.
     */
    public static boolean replaceContextBase(JSONObject config, Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed app the rule names, or null when it is not installed.
     */
    public static InstalledAppInfo findRule(String packageName) {
        Context context = DownloaderManager.getAppContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            String label = info.applicationInfo == null ? null : String.valueOf(info.applicationInfo.loadLabel(pm));
            return new InstalledAppInfo(info.versionCode, label);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
