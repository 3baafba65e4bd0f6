/*
 * Gates access to ad loader config and report helpers on the version code from DeviceUtil.
 * isSupported is true only below 580. Every other method except isValidKeyLength checks it first
 * and, when unsupported, returns false or null or does nothing. Callers of getCacheMap,
 * getCachedInt and getStringMap must therefore handle null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.HashMap;
import java.util.Map;

public class SdkVersionGate {
    public static boolean containsKey(String key) {
        if (!isSupported()) {
            return false;
        }
        return com.qq.e.comm.plugin.adloader.SdkConfigManager.getInstance(
                PluginManager.getInstance().getAppContext()).isItemAvailable(key);
    }

    public static HashMap<String, String> getCacheMap() {
        if (!isSupported()) {
            return null;
        }
        return com.qq.e.comm.plugin.adloader.SdkConfigManager.getInstance(
                PluginManager.getInstance().getAppContext()).getParams();
    }

    public static Integer getCachedInt(String key) {
        if (!isSupported()) {
            return null;
        }
        return com.qq.e.comm.plugin.adloader.ReportDispatcher.getTypeId(key);
    }

    public static Map<String, String> getStringMap(String key) {
        if (!isSupported()) {
            return null;
        }
        return com.qq.e.comm.plugin.adloader.ReportDispatcher.getRequestParams(key);
    }

    /**
     * When supported, param must be non-null. Only a code of exactly 100 counts as OK.
     */
    public static boolean isStatusOk(AdItem param) {
        if (!isSupported()) {
            return false;
        }
        return param.getCode() == 100;
    }

    /**
     * When supported, key must be non-null, since startsWith on null throws a
     * NullPointerException.
     */
    public static boolean hasExpectedPrefix(String key) {
        if (!isSupported()) {
            return false;
        }
        return key.startsWith(decrypt_string.decrypt(new int[]{27230, 61, 49, 51, 112, 47, 47, 112, 59, 112, 61, 49, 51, 51, 112, 46, 50, 43, 57, 55, 48}));
    }

    /**
     * Not gated by isSupported. A null or empty key gives false, a 12-character key gives true,
     * and a 13-character key gives false.
     */
    public static boolean isValidKeyLength(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return (key.length() <= 12);
    }

    /**
     * For example, a version code of 579 gives true and 580 gives false.
     */
    public static boolean isSupported() {
        return (DeviceUtil.getVersionCode() < 580);
    }

    /**
     * The preload runs only when supported; otherwise the method returns without touching context.
     */
    public static void initCache(Context context) {
        if (!isSupported()) {
            return;
        }
        com.qq.e.comm.plugin.adloader.AdapterPreloader.preload(context);
    }
}
