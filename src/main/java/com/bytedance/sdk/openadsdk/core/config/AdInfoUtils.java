package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The interaction and download rules that come with an ad: how a click opens it, how its app is
 * downloaded and confirmed. An ad carries them under ad_info; the static getters read the ad's own,
 * falling back to the defaults of an ad without them.
 */
public class AdInfoUtils {
    private final JSONObject json;

    public AdInfoUtils(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    private static AdInfoUtils of(AdModel model) {
        AdInfoUtils info = model == null ? null : model.getAdInfoUtils();
        return info == null ? new AdInfoUtils(null) : info;
    }

    public int getType() {
        return json.optInt("type");
    }

    /** Exempt ads skip the cache rules. */
    public boolean isExempt() {
        return json.optInt("exempt") == 1;
    }

    public static int getAdState(AdModel model) {
        return of(model).json.optInt("ad_state");
    }

    public static int getClickMode(AdModel model) {
        return of(model).json.optInt("click_mode");
    }

    public static int getConfirmMode(AdModel model) {
        return of(model).json.optInt("confirm_mode");
    }

    public static int getConfirmStyle(AdModel model) {
        return of(model).json.optInt("confirm_style");
    }

    public static int getDownloadMode(AdModel model) {
        return of(model).json.optInt("download_mode");
    }

    public static JSONObject getExtraDownloadConfig(AdModel model) {
        return of(model).json.optJSONObject("download_config");
    }

    public static int getInstallTipMode(AdModel model) {
        return of(model).json.optInt("install_tip");
    }

    /** The ad's own interaction type, unless its rules give another. */
    public static int getInteractionType(AdModel model) {
        return of(model).json.optInt("interaction_type", model == null ? 0 : model.getInteractionType());
    }

    public static int getInterceptSwitch(AdModel model) {
        return of(model).json.optInt("intercept");
    }

    /** How the ad's native landing page is laid out; 200 is the page with the ad's video. */
    public static int getLandingStyle(AdModel model) {
        return of(model).json.optInt("landing_style");
    }

    public static int getLinkMode(AdModel model) {
        return of(model).json.optInt("link_mode");
    }

    public static int getRenderType(AdModel model) {
        return of(model).json.optInt("render_type", model == null ? 0 : model.getRenderType());
    }

    /** Reports smaller than this many bytes are not sent. */
    public static long getSizeThreshold(AdModel model) {
        return of(model).json.optLong("size_threshold");
    }

    /** Whether the ad's app is downloaded through the app market (its download config's market mode 1). */
    public static boolean isMarketDownload(AdModel model) {
        return model != null && model.getDownloadConfig() != null && model.getDownloadConfig().getMarketMode() == 1;
    }

    public static String getStyleTitle(AdModel model) {
        return of(model).json.optString("style_title", null);
    }

    public static String getStyleSubtitle(AdModel model) {
        return of(model).json.optString("style_subtitle", null);
    }
}
