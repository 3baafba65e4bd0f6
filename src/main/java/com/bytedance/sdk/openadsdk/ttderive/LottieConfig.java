package com.bytedance.sdk.openadsdk.ttderive;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

import org.json.JSONObject;

/**
 * The Lottie animation that an ad shows in place of a video file (its "lottie" object): where the
 * animation is, how long one play lasts and whether it loops. Such an ad needs no video surface.
 */
public class LottieConfig {
    private final String url;
    private final long durationMs;
    private final boolean loop;

    LottieConfig(JSONObject json) {
        url = json.optString("url", null);
        durationMs = json.optLong("duration");
        loop = json.optBoolean("loop");
    }

    /** The ad's animation, or null for an ad with a real video. */
    public static LottieConfig from(AdModel ad) {
        JSONObject json = ad == null || ad.getRawData() == null ? null : ad.getRawData().optJSONObject("lottie");
        return json == null ? null : new LottieConfig(json);
    }

    public static boolean isLottieAd(AdModel ad) {
        return from(ad) != null;
    }

    public String getUrl() {
        return url;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public boolean isLoop() {
        return loop;
    }
}
