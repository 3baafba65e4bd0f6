package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The small view that may follow a splash ad once it closes: whether a video splash may go on
 * playing in it, whether an image splash may show its follow-up image in it, whether an express
 * splash hands over its rendered view, its mode (0 shows none), whether a skip leaves it out,
 * and its size. The static helpers read it through an AdModel; a model without it allows none.
 */
public class FollowUpConfig {
    private final boolean videoEnabled;
    private final boolean imageEnabled;
    private final boolean expressEnabled;
    private final int mode;
    private final boolean hiddenOnSkip;
    private final int width;
    private final int height;

    public FollowUpConfig(JSONObject json) {
        videoEnabled = json.optBoolean("video");
        imageEnabled = json.optBoolean("image");
        expressEnabled = json.optBoolean("express");
        mode = json.optInt("mode", 1);
        hiddenOnSkip = json.optBoolean("hide_on_skip");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    private static FollowUpConfig of(AdModel adModel) {
        return adModel == null ? null : adModel.getFollowUpConfig();
    }

    /** Whether a video splash goes on playing in the follow-up view. */
    public static boolean isVideoEnabled(AdModel adModel) {
        FollowUpConfig config = of(adModel);
        return config != null && config.videoEnabled;
    }

    /** Whether an image splash shows its follow-up image. */
    public static boolean isImageEnabled(AdModel adModel) {
        FollowUpConfig config = of(adModel);
        return config != null && config.imageEnabled;
    }

    /** Whether an express splash hands its rendered view to the follow-up view. */
    public static boolean isExpressEnabled(AdModel adModel) {
        FollowUpConfig config = of(adModel);
        return config != null && config.expressEnabled;
    }

    /** The follow-up's mode; 0, also for a model without the config, shows none. */
    public static int getMode(AdModel adModel) {
        FollowUpConfig config = of(adModel);
        return config == null ? 0 : config.mode;
    }

    /** Whether a skip closes the splash without its follow-up. */
    public static boolean isHiddenOnSkip(AdModel adModel) {
        FollowUpConfig config = of(adModel);
        return config != null && config.hiddenOnSkip;
    }

    /** The follow-up view's width and height in dp; null for a model without the config. */
    public static int[] getSize(AdModel adModel) {
        FollowUpConfig config = of(adModel);
        return config == null ? null : new int[]{config.width, config.height};
    }
}
