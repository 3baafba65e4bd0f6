/*
 * Turns a configured list of id-to-package pairs into a string of the ids whose packages are
 * installed. getInstalledAppsString reads the list from plugin settings. parseAppMap splits it
 * into an Integer-to-package map, and joinInstalledIds keeps the ids that ApkFiles reports as
 * installed. The last settings string and its result are cached in two volatile fields, so an
 * unchanged setting skips the package checks. An empty setting or any exception returns the
 * decoded default.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppsResolver {
    private static volatile String cachedKey;
    private static volatile String cachedResult;
    
    public static String getInstalledAppsString() {
        String defaultValue = decrypt_string.decrypt(new int[]{46789});
        try {
            Context context = PluginManager.getInstance().getAppContext();
            ConfigStore settings = PluginManager.getInstance().getPluginSettings();
            String items = settings.getOptionalString(decrypt_string.decrypt(new int[]{32863, 50, 62, 45, 52, 58, 43, 44}));
            if (!TextUtils.isEmpty(items)) {
                // A cache hit needs exactly the same settings string. cachedResult is stored
                // before cachedKey below, so a matching key is never seen ahead of its result.
                if (cachedKey != null && cachedKey.equals(items)) {
                    Logger2.log(decrypt_string.decrypt(new int[]{56186, 57, 27, 25, 18, 31, 90, 18, 19, 14}), new Object[0]);
                    return cachedResult;
                }
                if (context == null || TextUtils.isEmpty(items)) {
                    return defaultValue;
                }
                String[] apps = items.split(decrypt_string.decrypt(new int[]{57841, 221}));
                Map<Integer, String> appMap = parseAppMap(apps);
                String result = cachedResult = joinInstalledIds(context, appMap);
                cachedKey = items;
                return result;
            }
        } catch (Throwable t) {
        }
        return defaultValue;
    }
    
    /**
     * An entry is skipped if it is empty, does not split into exactly two parts, or has a
     * non-integer first part. A repeated id keeps the last package seen; for example, parts "3"
     * and "pkg" become the map entry 3 to pkg.
     */
    private static Map<Integer, String> parseAppMap(String[] items) {
        Map<Integer, String> appMap = new HashMap<Integer, String>();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (!TextUtils.isEmpty(item)) {
                String[] pair = item.split(decrypt_string.decrypt(new int[]{24815, 213} ));
                if (pair.length == 2) {
                    try {
                        appMap.put(Integer.parseInt(pair[0]), pair[1]);
                    } catch (Throwable t) {
                    }
                }
            }
        }
        return appMap;
    }
    
    private static String joinInstalledIds(Context context, Map<Integer, String> appMap) {
        StringBuilder ret = new StringBuilder();
        for (Map.Entry<Integer, String> entry : appMap.entrySet()) {
            if (ApkFiles.isPackageInstalled(context, entry.getValue())) {
                ret.append(decrypt_string.decrypt(new int[]{9373, 177} ));
                ret.append(entry.getKey());
            }
        }
        // Every installed id is appended after a separator, so the built string starts with one,
        // and substring(1) removes it. The ids come out in HashMap iteration order, not in
        // settings order. With nothing installed the builder stays empty and the decoded fallback
        // is returned.
        if (ret.length() > 1) {
            return ret.substring(1);
        }
        return decrypt_string.decrypt(new int[]{46620});
    }
}
