package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The splash load's own reports.
 */
public class SplashStats {

    /** Whether a cached splash ad's video was found whole, and how long the check took. */
    public static void reportVideoCache(AdSlot slot, boolean success, long start, long end) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt("code_id", slot == null ? null : slot.getCodeId());
            extra.put("success", success);
            extra.put("duration", end - start);
        } catch (JSONException ignored) {
        }
        AdEventReporter.reportEvent(null, "splash_ad", "video_cache_check", extra);
    }

    /** Drops the splash ads kept on the device. */
    public static void clearCache(Context context) {
        SplashCacheManager.getInstance().clear();
    }
}
