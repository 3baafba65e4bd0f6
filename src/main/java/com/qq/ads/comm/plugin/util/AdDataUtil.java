package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsFactory;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Tests on an ad's data. */
public final class AdDataUtil {
    private AdDataUtil() {
    }

    /** The ad was loaded by a loader of the primary kinds (splash and full-screen video). */
    public static boolean isGdtType(AdInfo adInfo) {
        AdType type = adInfo == null ? null : adInfo.getLoader();
        return type != null && type.isPrimaryType();
    }

    /** The ad was loaded by a loader of the secondary kinds (native, banner, content). */
    public static boolean isSpecialOrType(AdInfo adInfo) {
        AdType type = adInfo == null ? null : adInfo.getLoader();
        return type != null && type.isSecondaryType();
    }

    /**
     * The ads of a response that can be shown: every entry that is an ad object and whose app is
     * not on the device already.
     */
    public static List<JSONObject> filterAds(JSONArray ads, AdListener filter) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        Context context = PluginManager.getInstance().getAppContext();
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            if (ad != null && getApkInstallState(context, ad) != ApkInstallChecker.INSTALLED) {
                result.add(ad);
            }
        }
        return result;
    }

    public static List<JSONObject> filterAds(JSONArray ads, AdListener filter, Object extra, AdRequestParams params) {
        return filterAds(ads, filter);
    }

    /**
     * The ads a response holds for the slot, or the code that tells why there are none: the
     * response's own code, then the slot's, then 5004 when the slot is missing.
     */
    public static Pair<JSONArray, Pair<Integer, String>> parseAdArray(JSONObject response, String slotId, ReportParams reportParams, boolean loadMore) {
        final String codeKey = decrypt_string.decrypt(new int[]{26132, 102, 113, 96});
        int code = response == null ? 5004 : response.optInt(codeKey);
        JSONObject slots = response == null ? null : response.optJSONObject(decrypt_string.decrypt(new int[]{13606, 66, 71, 82, 71}));
        JSONObject slot = slots == null || slotId == null ? null : slots.optJSONObject(slotId);
        if (code == 0) {
            code = slot == null ? 5004 : slot.optInt(codeKey);
        }
        if (code != 0) {
            return new Pair<JSONArray, Pair<Integer, String>>(null, new Pair<Integer, String>(code, null));
        }
        JSONArray ads = slot.optJSONArray(decrypt_string.decrypt(new int[]{32888, 20, 17, 11, 12}));
        return new Pair<JSONArray, Pair<Integer, String>>(ads, new Pair<Integer, String>(ads == null || ads.length() == 0 ? 5025 : 0, null));
    }

    /** What the device knows of the ad's app (ApkInstallChecker's states); NONE without an app. */
    public static int getApkInstallState(Context context, JSONObject ad) {
        String packageName = ad == null ? null : ad.optString(decrypt_string.decrypt(new int[]{10538, 94, 82, 94}));
        if (context == null || TextUtils.isEmpty(packageName)) {
            return ApkInstallChecker.NONE;
        }
        return ApkPackageRegistry.getInstance().getInstallState(context, packageName);
    }

    /** A cached ad whose app has been installed since is not shown any more. */
    public static boolean shouldFilter(AdInfo ad) {
        Context context = PluginManager.getInstance().getAppContext();
        return ad != null && context != null && !TextUtils.isEmpty(ad.getPackageName())
                && ApkPackageRegistry.getInstance().getInstallState(context, ad.getPackageName()) == ApkInstallChecker.INSTALLED;
    }

    /** The minutes the placement's edge config keeps an ad; 0 without such a config. */
    public static int getEdgeConfig(String posId, JsonWrapper adConfig, AdType adType) {
        JSONObject config = EdgeAnalytics.getInstance().getCachedByKey(EdgeAnalyticsFactory.loadWithContext(adType, posId, adConfig));
        return config == null ? 0 : config.optInt(decrypt_string.decrypt(new int[]{18499, 37, 57, 55, 42, 46, 38}), 0);
    }

    /** The placement's edge limit, where it has one, overrides the ad's own. */
    public static int pickLimit(int adLimit, int edgeLimit) {
        return edgeLimit > 0 ? edgeLimit : adLimit;
    }

    /**
     * Keeps the settings that an ad response carries: the plugin settings take the response as
     * their JSON cache under the id of the settings they hold (nothing is kept before they hold
     * one).
     */
    public static void saveConfig(JSONObject response, Context context) {
        ConfigStore settings = PluginManager.getInstance().getPluginSettings();
        if (response != null && context != null && settings != null) {
            settings.importCache(settings.getConfigId(), response.toString());
        }
    }
}
