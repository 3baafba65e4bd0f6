package com.bytedance.sdk.openadsdk.core.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * The display config of an ad shown by a display template (AdTypeHelper's type 1): its label, its
 * materials, whether it plays or takes input, the app info panel it shows, and a video url that
 * replaces the ad's own. An ad without the config is not a display ad and every accessor gives its
 * default.
 */
public class AdDisplayChecker {
    private boolean present;
    private String label;
    private int code;
    private int materialCount;
    private int materialIndex;
    private boolean interactive;
    private boolean playable;
    private boolean showable;
    private boolean primaryEnabled;
    private boolean secondaryEnabled;
    private boolean appInfoEnabled;
    private int appInfoMaxHeightDp;
    private int customMaxHeightDp;
    private String overrideUrl;
    private long overrideSize;

    public AdDisplayChecker(JSONObject root) {
        JSONObject json = root == null ? null : root.optJSONObject("display_config");
        if (json == null) {
            return;
        }
        present = true;
        label = json.optString("label", null);
        code = json.optInt("code");
        materialCount = json.optInt("material_count");
        materialIndex = json.optInt("material_index");
        interactive = json.optBoolean("interactive");
        playable = json.optBoolean("playable");
        showable = json.optBoolean("show", true);
        primaryEnabled = json.optBoolean("primary");
        secondaryEnabled = json.optBoolean("secondary");
        appInfoEnabled = json.optBoolean("app_info");
        appInfoMaxHeightDp = json.optInt("app_info_max_height");
        customMaxHeightDp = json.optInt("custom_max_height", appInfoMaxHeightDp);
        overrideUrl = json.optString("video_url", null);
        overrideSize = json.optLong("video_size", -1L);
    }

    private static AdDisplayChecker of(AdModel ad) {
        AdDisplayChecker checker = ad == null ? null : ad.getDisplayChecker();
        return checker != null && checker.present ? checker : null;
    }

    public static boolean isDisplayAd(AdModel ad) {
        return of(ad) != null;
    }

    public static String getLabel(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null ? null : c.label;
    }

    public static int getCode(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null ? 0 : c.code;
    }

    public static int getMaterialCount(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null ? 0 : c.materialCount;
    }

    public static int getMaterialIndex(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null ? 0 : c.materialIndex;
    }

    public static boolean isInteractive(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c != null && c.interactive;
    }

    public static boolean isPlayable(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c != null && c.playable;
    }

    /** A display ad shows unless its config says not to; an ad without one shows as it is. */
    public static boolean canShow(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null || c.showable;
    }

    public static Boolean isPrimaryEnabled(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c != null && c.primaryEnabled;
    }

    public static Boolean isSecondaryEnabled(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c != null && c.secondaryEnabled;
    }

    public static Boolean isAppInfoEnabled(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c != null && c.appInfoEnabled;
    }

    /** The panel shows when it is on and there is an app to show. */
    public static boolean canShowAppInfo(AdModel ad) {
        return isAppInfoEnabled(ad) && ad.getAppInfo() != null;
    }

    /** The panel's height limit in pixels, or 0 for none. */
    public static int getMaxHeight(Context context, AdModel ad, boolean customStyle) {
        AdDisplayChecker c = of(ad);
        if (c == null || context == null) {
            return 0;
        }
        int dp = customStyle ? c.customMaxHeightDp : c.appInfoMaxHeightDp;
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The config names a video url that replaces the ad's own. */
    public static boolean shouldOverride(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c != null && c.overrideUrl != null && !c.overrideUrl.isEmpty();
    }

    public static String getOverrideUrl(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null ? null : c.overrideUrl;
    }

    /** The replacing video's size in bytes, -1 when unknown. */
    public static long getOverrideSize(AdModel ad) {
        AdDisplayChecker c = of(ad);
        return c == null ? -1L : c.overrideSize;
    }
}
