/*
 * Holds per-ad load timing and retry settings parsed from an ad's JSON, plus a flag recording
 * whether a separate nested object carries a non-empty URL. Instances are reached through static
 * helpers that take an AdModel, fetch its LoadConfig and substitute fixed defaults when the ad or
 * its config is null. writeJson re-emits the parsed timing fields, but not the URL flag, under one
 * nested key.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadConfig {
    private int minIntervalSec;
    private int maxIntervalSec;
    private int delayMs;
    private int retryCount;
    private boolean preload;
    private int strategy;
    private int lowBound;
    private boolean hasUrl;


    /**
     * With a null root every field stays 0 or false; the static getters still return 10 for both
     * intervals because they replace non-positive values.
     */
    public LoadConfig(JSONObject root) {
        String key;

        if (root == null) {
            return;
        }
        key = decrypt_string.decrypt(new int[]{15055, 189, 170, 184, 174, 189, 171, 144, 171, 189, 174, 184});
        JSONObject loadConfig = root.optJSONObject(key);
        if (loadConfig != null) {
            key = decrypt_string.decrypt(new int[]{18484, 89, 85, 76, 107, 80, 70, 85, 67, 107, 68, 88, 85, 77, 107, 64, 93, 89, 81});
            minIntervalSec = loadConfig.optInt(key, 10);
            key = decrypt_string.decrypt(new int[]{9911, 211, 197, 214, 192, 232, 197, 210, 192, 214, 197, 211, 210, 211, 232, 199, 219, 214, 206, 232, 195, 222, 218, 210});
            maxIntervalSec = loadConfig.optInt(key, 10);
            key = decrypt_string.decrypt(new int[]{45745, 194, 218, 216, 193, 238, 211, 197, 223, 238, 221, 212, 215, 197, 238, 194, 197, 200, 221, 212});
            delayMs = loadConfig.optInt(key, 0);
            key = decrypt_string.decrypt(new int[]{49783, 4, 28, 30, 7, 40, 21, 3, 25, 40, 5, 30, 16, 31, 3, 40, 4, 3, 14, 27, 18});
            retryCount = loadConfig.optInt(key, 0);
            key = decrypt_string.decrypt(new int[]{59605, 180, 160, 161, 186, 138, 166, 185, 188, 177, 176});
            preload = loadConfig.optBoolean(key, false);
            key = decrypt_string.decrypt(new int[]{54795, 120, 99, 100, 124, 84, 127, 98, 102, 110, 84, 127, 114, 123, 110});
            strategy = loadConfig.optInt(key, 0);
            key = decrypt_string.decrypt(new int[]{13793, 149, 136, 145, 190, 149, 136, 140, 132});
            lowBound = loadConfig.optInt(key, 0);
        } else {
            minIntervalSec = 10;
            maxIntervalSec = 10;
        }
        key = decrypt_string.decrypt(new int[]{18445, 106, 127, 98, 120, 125, 82, 100, 99, 107, 98});
        JSONObject urlConfigContainer = root.optJSONObject(key);
        if (urlConfigContainer != null) {
            key = decrypt_string.decrypt(new int[]{46623, 120, 109, 112, 106, 111, 64, 118, 123});
            String urlValue = urlConfigContainer.optString(key);
            // True only for a non-empty string; a missing key gives "" from optString, so hasUrl
            // stays false.
            hasUrl = !TextUtils.isEmpty(urlValue);
        }
    }

    /**
     * The nested object is attached to outerJson last, so a JSONException while filling it leaves
     * outerJson untouched.
     */
    public void writeJson(JSONObject outerJson) {
        String key;
        JSONObject root;

        try {
            root = new JSONObject();
            key = decrypt_string.decrypt(new int[]{35987, 254, 242, 235, 204, 247, 225, 242, 228, 204, 227, 255, 242, 234, 204, 231, 250, 254, 246});
            root.put(key, minIntervalSec);
            key = decrypt_string.decrypt(new int[]{30676, 176, 166, 181, 163, 139, 166, 177, 163, 181, 166, 176, 177, 176, 139, 164, 184, 181, 173, 139, 160, 189, 185, 177});
            root.put(key, maxIntervalSec);
            key = decrypt_string.decrypt(new int[]{1439, 236, 244, 246, 239, 192, 253, 235, 241, 192, 243, 250, 249, 235, 192, 236, 235, 230, 243, 250});
            root.put(key, delayMs);
            key = decrypt_string.decrypt(new int[]{53149, 238, 246, 244, 237, 194, 255, 233, 243, 194, 239, 244, 250, 245, 233, 194, 238, 233, 228, 241, 248});
            root.put(key, retryCount);
            key = decrypt_string.decrypt(new int[]{13773, 172, 184, 185, 162, 146, 190, 161, 164, 169, 168});
            root.put(key, preload);
            key = decrypt_string.decrypt(new int[]{31550, 77, 86, 81, 73, 97, 74, 87, 83, 91, 97, 74, 71, 78, 91});
            root.put(key, strategy);
            key = decrypt_string.decrypt(new int[]{34898, 38, 59, 34, 13, 38, 59, 63, 55});
            root.put(key, lowBound);
            key = decrypt_string.decrypt(new int[]{11188, 198, 209, 195, 213, 198, 208, 235, 208, 198, 213, 195});
            outerJson.put(key, root);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared null guard: a null ad and an ad without a LoadConfig both give null.
     */
    private static LoadConfig getConfig(AdModel ad) {
        return ad == null ? null : ad.getLoadConfig();
    }

    public static boolean isUrlEnabled(AdModel ad) {
        LoadConfig config = getConfig(ad);
        return config != null && config.hasUrl;
    }

    /**
     * A stored 0 or negative value falls back to 10, so a config holding -5 yields 10.
     */
    public static int getMinInterval(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return 10;
        }
        return (config.minIntervalSec > 0 ? config.minIntervalSec : 10);
    }

    public static int getMaxInterval(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return 10;
        }
        return (config.maxIntervalSec > 0 ? config.maxIntervalSec : 10);
    }

    public static int getDelay(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.delayMs;
    }

    public static int getRetryCount(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.retryCount;
    }

    public static boolean isPreload(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return false;
        }
        return config.preload;
    }

    /**
     * Strategy 1 takes the larger of the ad's video duration and the max interval, converts it to
     * int and caps it at 60. Duration 45 with max interval 10 gives 45, and duration 90 gives 60.
     * Any other strategy returns the max interval.
     */
    public static int getStrategy(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return 10;
        }
        if (config.strategy == 1) {
            int duration = (int) Math.max(VideoMaterialHolder.getVideoDuration(ad), getMaxInterval(ad));
            return Math.min(duration, 60);
        }
        return getMaxInterval(ad);
    }

    /**
     * The fallback of 25 applies only when there is no config. A config parsed without the key
     * yields 0, not 25.
     */
    public static int getLowBound(AdModel ad) {
        LoadConfig config = getConfig(ad);
        if (config == null) {
            return 25;
        }
        return config.lowBound;
    }
}
