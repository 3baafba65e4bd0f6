package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AppInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;

/** Tests and reads on one ad's server JSON, before it is an AdInfo. */
public final class AdJsonUtil {
    private AdJsonUtil() {
    }

    /** The ad carries an app: its JSON names the app's package. */
    public static boolean isGdt(JSONObject ad) {
        return ad != null && !TextUtils.isEmpty(ad.optString(decrypt_string.decrypt(new int[]{10538, 94, 82, 94})));
    }

    /**
     * The ad types that the server's switch may turn the app's info off for: the same two types
     * whose URLs StringParamUtil.appendAdParams marks.
     */
    public static boolean isSupportedAdType(int adType) {
        return adType == 1 || adType == 4;
    }

    /**
     * The app's info that the ad pages show: the app (package and name) and what the device knows
     * of it. The readers take the package from getText(), the app's name from getClickUrl() and
     * the ApkInstallChecker state from getHeight().
     */
    public static MediaInfo parseBidInfo(JSONObject ad) {
        AppInfo app = new AppInfo();
        app.setPackageName(ad.optString(decrypt_string.decrypt(new int[]{10538, 94, 82, 94})));
        app.setAppName(ad.optString(decrypt_string.decrypt(new int[]{45882, 78, 83, 78, 86, 95})));
        MediaInfo info = new MediaInfo();
        info.setParent(app);
        info.setText(app.getPackageName());
        info.setClickUrl(app.getAppName());
        info.setHeight(AdDataUtil.getApkInstallState(PluginManager.getInstance().getAppContext(), ad));
        return info;
    }
}
