/*
 * Holds ad source settings in two layers. The static layer has three process-wide values:
 * parseGlobal fills them from a nested object of a JSON config, saveGlobal writes them to
 * SharedPrefs, and loadGlobal reads them back. The instance layer is built by the constructor from
 * three parts of a JSON object: a mediation section, an ad section with a nested per-format
 * config, and top-level keys. writeTo rebuilds that same shape. The static per-ad accessors reach
 * an instance through settingsOf and return fixed defaults or clamped values when the ad or its
 * settings is missing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad source settings read from the server config, with static accessors
 * that fall back to defaults when an ad carries no settings.
 */
public class AdSettings2 {

    /**
     * The default of 27000 also appears as the fallback in parseGlobal and loadGlobal, so a
     * missing key gives the same value on every path.
     */
    private static long intervalMillis = 27000L;
    /**
     * Stored as received; getSampleRate replaces values below 2 when it is read.
     */
    private static int sampleRate = 5;
    /**
     * Only the value 1 switches the mode on, so 2 or -1 count as off.
     */
    private static int switchMode = 0;

    /**
     * If the nested object is absent, all three values stay as they were. If it is present, each
     * opt call falls back to its default for a missing key. For example, an interval of 10000 set
     * earlier becomes 27000 when the object lacks the interval key.
     */
    public static void parseGlobal(JSONObject adObject) {
        JSONObject settings = adObject.optJSONObject(decrypt_string.decrypt(new int[]{34256, 177, 160, 160, 143, 179, 191, 189, 189, 191, 190, 143, 179, 191, 190, 182, 185, 183}));
        if (settings != null) {
            try {
                intervalMillis = settings.optLong(decrypt_string.decrypt(new int[]{26620, 142, 153, 139, 157, 142, 152, 163, 136, 149, 145, 153, 163, 144, 149, 145, 149, 136, 153, 152}), 27000L);
                sampleRate = settings.optInt(decrypt_string.decrypt(new int[]{27588, 182, 161, 179, 165, 182, 160, 155, 162, 171, 182, 167, 161, 155, 167, 168, 171, 183, 161, 155, 169, 165, 188, 155, 167, 171, 177, 170, 176}), 5);
                switchMode = settings.optInt(decrypt_string.decrypt(new int[]{33983, 205, 218, 200, 222, 205, 219, 224, 211, 208, 220, 222, 211, 224, 220, 208, 202, 209, 203, 219, 208, 200, 209, 224, 220, 211, 208, 204, 218, 224, 204, 203, 198, 211, 218}), 0);
            } catch (Exception e) {
                // keep the values read so far
            }
        }
    }

    /**
     * Writes whatever the statics hold at call time, so it is meant to follow parseGlobal or
     * loadGlobal. Run before either, it stores the field initializers.
     */
    public static void saveGlobal(SharedPrefs prefs) {
        long interval = intervalMillis;
        prefs.putLong(decrypt_string.decrypt(new int[]{22918, 244, 227, 241, 231, 244, 226, 217, 242, 239, 235, 227, 217, 234, 239, 235, 239, 242, 227, 226}), interval);
        int rate = sampleRate;
        prefs.putInt(decrypt_string.decrypt(new int[]{44849, 67, 84, 70, 80, 67, 85, 110, 87, 94, 67, 82, 84, 110, 82, 93, 94, 66, 84, 110, 92, 80, 73, 110, 82, 94, 68, 95, 69}), rate);
        int mode = switchMode;
        prefs.putInt(decrypt_string.decrypt(new int[]{22165, 231, 240, 226, 244, 231, 241, 202, 249, 250, 246, 244, 249, 202, 246, 250, 224, 251, 225, 241, 250, 226, 251, 202, 246, 249, 250, 230, 240, 202, 230, 225, 236, 249, 240}), mode);
    }

    /**
     * Overwrites all three statics without condition. The pref defaults equal the field
     * initializers, so an empty store gives back the starting values.
     */
    public static void loadGlobal(SharedPrefs prefs) {
        intervalMillis = prefs.getLong(decrypt_string.decrypt(new int[]{63570, 32, 55, 37, 51, 32, 54, 13, 38, 59, 63, 55, 13, 62, 59, 63, 59, 38, 55, 54}), 27000L);
        sampleRate = prefs.getInt(decrypt_string.decrypt(new int[]{53105, 3, 20, 6, 16, 3, 21, 46, 23, 30, 3, 18, 20, 46, 18, 29, 30, 2, 20, 46, 28, 16, 9, 46, 18, 30, 4, 31, 5}), 5);
        switchMode = prefs.getInt(decrypt_string.decrypt(new int[]{40367, 221, 202, 216, 206, 221, 203, 240, 195, 192, 204, 206, 195, 240, 204, 192, 218, 193, 219, 203, 192, 216, 193, 240, 204, 195, 192, 220, 202, 240, 220, 219, 214, 195, 202}), 0);
    }

    public static long getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * Values below 2 fall back to 5.
     */
    public static long getSampleRate() {
        // For example, a stored 1, 0 or -3 reads as 5, while 2 reads as 2. The int is widened to
        // long on return.
        if (sampleRate < 2) {
            return 5L;
        }
        return sampleRate;
    }

    public static boolean isSwitchModeOn() {
        return switchMode == 1;
    }

    /**
     * The instance fields are set only by the constructor, plus the two setters, and are
     * serialized by writeTo. A null JSON object leaves them at Java defaults: null, 0, false, or
     * the initializers declared below.
     */
    private String sourceName;
    private int sourceType;
    private boolean enabled;

    private String landingUrl;
    private int durationSeconds;
    /**
     * With no settings, a fixed string from decrypt_string.decrypt is returned. With settings, the
     * stored name is returned, which is null when the constructor saw no ad section.
     */
    public static String getSourceName(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s == null ? decrypt_string.decrypt(new int[]{36925}) : s.sourceName;
    }

    public static int getSourceType(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s == null ? 0 : s.sourceType;
    }

    /**
     * False both for a missing ad and for settings without the flag. The constructor reads the
     * flag with a default of false.
     */
    public static boolean isEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.enabled;
    }

    public static boolean isRewardEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.rewardEnabled;
    }

    /**
     * The constructor clamps a negative configured ratio to 0, so values parsed by it are never
     * negative.
     */
    public static double getRewardRatio(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s == null ? 0.0 : s.rewardRatio;
    }

    public static boolean isInterstitialEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.interstitialEnabled;
    }

    public static double getInterstitialRatio(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s == null ? 0.0 : s.interstitialRatio;
    }

    /**
     * There are three outcomes: a fixed string with no settings, a different fixed string when the
     * stored URL is null or empty, and otherwise the stored URL.
     */
    public static String getLandingUrl(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        if (s == null) return decrypt_string.decrypt(new int[]{55588});
        return TextUtils.isEmpty(s.landingUrl) ? decrypt_string.decrypt(new int[]{20273, 72986, 77588, 79985, 115394, 114934, 110653, 78294, 78300, 116467, 79930, 70845, 76357, 116471, 120736, 110653, 72926, 117894, 69798, 76229, 71211, 120748, 71207, 71271, 73088, 110703}) : s.landingUrl;
    }

    /**
     * Duration in milliseconds; seconds below 30 are raised to 30, above 60 reset to 30.
     */
    public static int getDurationMillis(AdModel ad) {
        // Worked cases: 20 becomes 30 and returns 30000; 45 returns 45000; 60 returns 60000; 90
        // passes the max and is then reset, giving 30000. Missing settings also give 30000.
        AdSettings2 s = settingsOf(ad);
        if (s == null) return 30000;
        int v = Math.max(s.durationSeconds, 30);
        if (v > 60) v = 30;
        return v * 1000;
    }

    public static boolean isBannerEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.bannerEnabled;
    }

    /**
     * The constructor does not clamp this ratio, unlike the reward and interstitial ratios, so a
     * negative configured value comes back as is.
     */
    public static double getBannerRatio(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s == null ? 0.0 : s.bannerRatio;
    }

    public static boolean isDrawEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.drawEnabled;
    }

    /**
     * The result is never below 5. A configured 3 gives 5 and 8 gives 8. The field stays 0 when
     * the draw object was absent, and that 0 is also raised to 5.
     */
    public static int getDrawMinCount(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        if (s == null)
            return 5;
        return Math.max(5, s.drawMinCount);
    }

    /**
     * Type 0 gives a fixed 1. Types 1 to 3 delegate to the reward, interstitial and banner
     * getters, narrowing double to float. Any other type, draw included, gives 0.
     */
    public static float getRatio(AdModel ad, int type) {
        double ratio;
        switch (type) {
            case 0:
                return 1;
            case 1:
                ratio = getRewardRatio(ad);
                return (float) ratio;
            case 2:
                ratio = getInterstitialRatio(ad);
                return (float) ratio;
            case 3:
                ratio = getBannerRatio(ad);
                return (float) ratio;
            default:
                return 0;
        }
    }

    /**
     * Refresh interval, falling back to 30 outside the range 10..60.
     */
    public static int getRefreshInterval(AdModel ad) {
        // Worked cases: 5 gives 30, 45 gives 45, 61 gives 30. The constructor already defaults the
        // field to 30 when the key is missing.
        AdSettings2 s = settingsOf(ad);
        if (s == null)
            return 30;
        if (s.refreshInterval < 10 || s.refreshInterval > 60) {
            return 30;
        }
        return s.refreshInterval;
    }

    /**
     * Returns the raw configured count without any range check. The preload checks below compare
     * it against 1 and 2.
     */
    public static int getRetryLimit(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s == null ? 0 : s.retryLimit;
    }

    /**
     * Needs settings and the preload flag. Then it is true when DisplayConfig3.isStyleTwo(ad)
     * holds or the retry limit is 1 or 2. Every case where isPreloadPrimary is true is therefore
     * also active.
     */
    public static boolean isPreloadActive(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        if (s == null) return false;
        if (!s.preloadEnabled) return false;
        return DisplayConfig3.isStyleTwo(ad) || getRetryLimit(ad) == 1 || getRetryLimit(ad) == 2;
    }

    /**
     * The narrower case of isPreloadActive: the flag plus a retry limit of exactly 1, with no
     * display style check.
     */
    public static boolean isPreloadPrimary(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        if (s == null) return false;
        if (!s.preloadEnabled) return false;
        return getRetryLimit(ad) == 1;
    }

    /**
     * Both the cache flag and the draw format flag must be set. Either one alone gives false.
     */
    public static boolean isCacheActive(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        if (s == null) return false;
        if (!s.cacheEnabled) return false;
        return isDrawEnabled(ad);
    }

    /**
     * Mutates the settings object the ad holds, so later isPreloadActive, isPreloadPrimary and
     * writeTo calls see the new value. It does nothing when the ad has no settings.
     */
    public static void setPreloadEnabled(AdModel ad, boolean preloadEnabled) {
        AdSettings2 s = settingsOf(ad);
        if (s != null) {
            s.preloadEnabled = preloadEnabled;
        }
    }

    public static void setCacheEnabled(AdModel ad, boolean cacheEnabled) {
        AdSettings2 s = settingsOf(ad);
        if (s != null) {
            s.cacheEnabled = cacheEnabled;
        }
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes the settings. A missing ad
     * gets a new empty list each call.
     */
    public static ArrayList<SubItem> getAdItems(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null ? s.adItems : new ArrayList<>();
    }

    public static boolean isRenderTypeEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && (s.renderType == 1);
    }

    /**
     * Caps the given value by the configured limit when that limit is positive.
     */
    public static int limitCount(AdModel ad, int v) {
        // The cap applies only when positive. When the key is missing the field defaults to
        // Integer.MAX_VALUE, so v passes unchanged. A limit of 0 or below also passes v. With a
        // limit of 3, v=10 gives 3 and v=2 gives 2.
        AdSettings2 s = settingsOf(ad);
        if (s == null)
            return v;
        if (s.limit <= 0) {
            return v;
        }
        return Math.min(v, s.limit);
    }

    /**
     * Null when there are no settings, or when the constructor saw no mediation section, because
     * extraConfig is only built there.
     */
    public static PlaybackConfig getExtraConfig(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null ? s.extraConfig : null;
    }

    public static boolean isTestMode(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.testMode;
    }

    public static boolean isDataEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.dataEnabled;
    }

    private int showType;
    /**
     * Like renderType and skipType, only the value 1 counts as enabled.
     */
    public static boolean isShowTypeEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && (s.showType == 1);
    }

    private int renderType;
    /**
     * The constructor only ever replaces this with another new list, so it is never null after
     * construction.
     */
    private ArrayList<SubItem> adItems = new ArrayList<>();
    private int limit;
    public static boolean isSkipTypeEnabled(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && (s.skipType == 1);
    }

    private int skipType;
    public static boolean isDownloadAllowed(AdModel ad) {
        AdSettings2 s = settingsOf(ad);
        return s != null && s.allowDownload;
    }

    private boolean allowDownload;
    private boolean rewardEnabled;
    private boolean interstitialEnabled;
    private int refreshInterval;
    private double rewardRatio;
    private double interstitialRatio;
    /**
     * retryLimit, preloadEnabled and cacheEnabled come from top-level keys of the JSON, not from
     * the ad section. The setters above can change the last two afterwards.
     */
    private int retryLimit = 0;
    private boolean preloadEnabled = false;
    private boolean cacheEnabled = false;
    private boolean bannerEnabled;
    private double bannerRatio;
    private boolean drawEnabled;
    private double drawRatio;
    private int drawMinCount;

    private boolean testMode;
    private PlaybackConfig extraConfig;
    private boolean dataEnabled;

    /**
     * Parses in a fixed order: mediation, then ad with its per-format config, then top-level keys.
     * Each absent section leaves its fields at their defaults. A null object leaves every field at
     * its initializer.
     */
    public AdSettings2(JSONObject obj) {
        if (obj == null) {
            return;
        }


        JSONObject mediation = obj.optJSONObject(decrypt_string.decrypt(new int[]{11250, 128, 151, 133, 147, 128, 150}));
        if (mediation != null) {
            JSONArray subMediations = mediation.optJSONArray(decrypt_string.decrypt(new int[]{24971, 249, 238, 255, 234, 226, 229, 212, 239, 226, 234, 231, 228, 236, 212, 232, 228, 229, 237, 226, 236}));
            if (subMediations != null) {
                // Replaces the initial list. Array entries that are not objects are skipped, so
                // [object, 5, object] yields two items.
                adItems = new ArrayList<>();
                for (int i = 0; i < subMediations.length(); i++) {
                    JSONObject item = subMediations.optJSONObject(i);
                    if (item != null) {
                        adItems.add(new SubItem(item));
                    }
                }
            }

            // Receives the whole mediation object, so it can read any of its keys.
            this.extraConfig = new PlaybackConfig(mediation);
            this.dataEnabled = mediation.optBoolean(decrypt_string.decrypt(new int[]{19127, 210, 217, 211, 212, 214, 197, 211, 232, 195, 197, 214, 217, 196, 209, 216, 197, 218, 232, 210, 217, 214, 213, 219, 210, 211}), false);
        }

        JSONObject ad = obj.optJSONObject(decrypt_string.decrypt(new int[]{60400, 130, 149, 135, 145, 130, 148, 175, 148, 145, 132, 145}));
        if (ad != null) {
            sourceType = ad.optInt(decrypt_string.decrypt(new int[]{6558, 236, 251, 233, 255, 236, 250, 193, 255, 243, 241, 235, 240, 234}), 0);
            sourceName = ad.optString(decrypt_string.decrypt(new int[]{25829, 151, 128, 146, 132, 151, 129, 186, 139, 132, 136, 128}), decrypt_string.decrypt(new int[]{23591}));
            enabled = ad.optBoolean(decrypt_string.decrypt(new int[]{25406, 76, 91, 73, 95, 76, 90, 97, 87, 80, 88, 81, 97, 77, 86, 81, 73}), false);
            showType = ad.optInt(decrypt_string.decrypt(new int[]{40564, 6, 17, 3, 21, 6, 16, 43, 22, 21, 23, 31, 43, 0, 13, 4, 17}), 0);
            renderType = ad.optInt(decrypt_string.decrypt(new int[]{49477, 55, 32, 50, 36, 55, 33, 26, 39, 36, 38, 46, 48, 53, 26, 49, 44, 40, 44, 43, 34}), 0);
            // The default of Integer.MAX_VALUE means limitCount sets no cap when the key is
            // missing.
            limit = ad.optInt(decrypt_string.decrypt(new int[]{29142, 164, 179, 161, 183, 164, 178, 137, 180, 183, 181, 189, 163, 166, 137, 178, 163, 164, 183, 162, 191, 185, 184}), Integer.MAX_VALUE);
            skipType = ad.optInt(decrypt_string.decrypt(new int[]{5545, 219, 204, 222, 200, 219, 205, 246, 192, 218, 246, 202, 200, 197, 197, 203, 200, 202, 194}), 0);
            allowDownload = ad.optBoolean(decrypt_string.decrypt(new int[]{29800, 26, 13, 31, 9, 26, 12, 55, 6, 13, 13, 12, 55, 11, 4, 1, 11, 3}), false);


            // All four format objects use the same enabled key and ratio key. optBoolean without a
            // default yields false when the key is missing.
            JSONObject config = ad.optJSONObject(decrypt_string.decrypt(new int[]{26279, 213, 194, 208, 198, 213, 195, 248, 198, 195, 209, 198, 201, 196, 194, 195, 248, 196, 200, 201, 193, 206, 192}));
            if (config != null) {
                JSONObject reward = config.optJSONObject(decrypt_string.decrypt(new int[]{19754, 79, 75, 89, 83, 117, 90, 70, 75, 83, 75, 72, 70, 79}));
                String keyV = decrypt_string.decrypt(new int[]{56563, 131, 129, 156, 131, 156, 128, 150, 172, 129, 150, 132, 146, 129, 151});
                String keyE = decrypt_string.decrypt(new int[]{3860, 113, 122, 117, 118, 120, 113});
                if (reward != null) {
                    rewardEnabled = reward.optBoolean(keyE);
                    rewardRatio = reward.optDouble(keyV, 0);
                    // For example, a configured -0.5 is stored as 0, so getRewardRatio and
                    // getRatio never see a negative reward ratio.
                    if (rewardRatio < 0) {
                        rewardRatio = 0;
                    }
                }
                JSONObject interstitial = config.optJSONObject(decrypt_string.decrypt(new int[]{52130, 210, 206, 195, 219, 253, 193, 205, 207, 210, 206, 199, 214, 199}));
                if (interstitial != null) {
                    interstitialEnabled = interstitial.optBoolean(keyE);
                    interstitialRatio = interstitial.optDouble(keyV, 0);
                    if (interstitialRatio < 0) {
                        interstitialRatio = 0;
                    }
                    // optString without a fallback gives an empty string for a missing key, which
                    // getLandingUrl replaces. optInt gives 0 for a missing duration, which
                    // getDurationMillis raises to 30.
                    this.landingUrl = interstitial.optString(decrypt_string.decrypt(new int[]{14170, 46, 51, 42, 5, 46, 53, 59, 41, 46}));
                    this.durationSeconds = interstitial.optInt(decrypt_string.decrypt(new int[]{18685, 144, 148, 147, 162, 153, 136, 143, 156, 137, 148, 146, 147}));
                }
                JSONObject banner = config.optJSONObject(decrypt_string.decrypt(new int[]{15754, 250, 230, 235, 243, 235, 232, 230, 239, 213, 227, 228, 254, 239, 248, 235, 233, 254, 227, 252, 239}));
                if (banner != null) {
                    bannerEnabled = banner.optBoolean(keyE);
                    bannerRatio = banner.optDouble(keyV, 0);
                }
                JSONObject draw = config.optJSONObject(decrypt_string.decrypt(new int[]{138, 233, 230, 227, 233, 225, 213, 230, 235, 228, 238, 227, 228, 237}));
                if (draw != null) {
                    drawEnabled = draw.optBoolean(keyE);
                    drawRatio = draw.optDouble(keyV, 0);
                    // A default of 5 is used here; getDrawMinCount applies the same floor again
                    // when reading.
                    drawMinCount = draw.optInt(decrypt_string.decrypt(new int[]{62589, 17, 28, 19, 25, 20, 19, 26, 34, 11, 20, 24, 10, 34, 9, 20, 16, 24}), 5);
                }
            }
        }

        // These top-level keys are read even when both sections are missing. A missing refresh key
        // gives 30, which is inside the 10..60 range getRefreshInterval accepts.
        refreshInterval = obj.optInt(decrypt_string.decrypt(new int[]{19447, 133, 146, 128, 150, 133, 147, 168, 145, 130, 155, 155, 168, 135, 155, 150, 142, 168, 131, 158, 154, 146}), 30);
        retryLimit = obj.optInt(decrypt_string.decrypt(new int[]{3914, 56, 47, 61, 43, 56, 46, 21, 44, 63, 38, 38, 21, 62, 35, 39, 47, 21, 62, 51, 58, 47}), 0);
        testMode = obj.optBoolean(decrypt_string.decrypt(new int[]{61199, 102, 97, 123, 106, 125, 124, 123, 102, 123, 102, 110, 99, 80, 109, 104, 80, 123, 125, 110, 97, 124, 127, 110, 125, 106, 97, 123}), false);
        preloadEnabled = obj.optBoolean(decrypt_string.decrypt(new int[]{26645, 74, 74, 124, 102, 74, 96, 102, 112, 74, 121, 122, 118, 116, 121, 74, 97, 124, 120, 112}), false);
        cacheEnabled = obj.optBoolean(decrypt_string.decrypt(new int[]{3886, 113, 113, 71, 93, 113, 77, 66, 71, 77, 69, 113, 66, 79, 64, 74, 71, 64, 73, 113, 92, 75, 89, 79, 92, 74}), false);
    }

    /**
     * Writes three groups, each in its own try block. An exception inside the mediation or ad
     * group skips the rest of that group only, and the group's object is not attached because it
     * is put into obj last. The later groups are still written.
     */
    public void writeTo(JSONObject obj) {

        String keyV = decrypt_string.decrypt(new int[]{46344, 120, 122, 103, 120, 103, 123, 109, 87, 122, 109, 127, 105, 122, 108});
        String keyE = decrypt_string.decrypt(new int[]{28, 121, 114, 125, 126, 112, 121});
        try {
            JSONObject mediation = new JSONObject();

            JSONArray subMediations = new JSONArray();
            // An empty or null list still writes an empty array, so the mediation key is always
            // present when the block succeeds.
            if (adItems != null && adItems.size() != 0) {
                for (SubItem adItem : adItems) {
                    subMediations.put(adItem.getJson());
                }
            }
            mediation.put(decrypt_string.decrypt(new int[]{34710, 228, 243, 226, 247, 255, 248, 201, 242, 255, 247, 250, 249, 241, 201, 245, 249, 248, 240, 255, 241}), subMediations);

            // extraConfig adds its own keys into the same mediation object before that object is
            // attached to obj.
            if (extraConfig != null) {
                extraConfig.writeTo(mediation);
            }
            mediation.put(decrypt_string.decrypt(new int[]{38751, 58, 49, 59, 60, 62, 45, 59, 0, 43, 45, 62, 49, 44, 57, 48, 45, 50, 0, 58, 49, 62, 61, 51, 58, 59}), dataEnabled);
            obj.put(decrypt_string.decrypt(new int[]{21325, 63, 40, 58, 44, 63, 41}), mediation);

        } catch (JSONException e) {
            e.printStackTrace();
        }



        try {
            JSONObject ad = new JSONObject();
            // When sourceName is null, org.json's put removes the key instead of storing a null,
            // so the output has no name entry.
            ad.put(decrypt_string.decrypt(new int[]{17026, 240, 231, 245, 227, 240, 230, 221, 236, 227, 239, 231}), sourceName);
            ad.put(decrypt_string.decrypt(new int[]{44057, 107, 124, 110, 120, 107, 125, 70, 120, 116, 118, 108, 119, 109}), sourceType);
            ad.put(decrypt_string.decrypt(new int[]{1019, 137, 158, 140, 154, 137, 159, 164, 146, 149, 157, 148, 164, 136, 147, 148, 140}), enabled);
            ad.put(decrypt_string.decrypt(new int[]{49147, 137, 158, 140, 154, 137, 159, 164, 153, 154, 152, 144, 164, 143, 130, 139, 158}), showType);
            ad.put(decrypt_string.decrypt(new int[]{35236, 214, 193, 211, 197, 214, 192, 251, 198, 197, 199, 207, 209, 212, 251, 208, 205, 201, 205, 202, 195}), renderType);
            // Written raw, so an unset limit goes out as Integer.MAX_VALUE, which the constructor
            // reads back with the same meaning.
            ad.put(decrypt_string.decrypt(new int[]{49926, 116, 99, 113, 103, 116, 98, 89, 100, 103, 101, 109, 115, 118, 89, 98, 115, 116, 103, 114, 111, 105, 104}), limit);

            ad.put(decrypt_string.decrypt(new int[]{16814, 220, 203, 217, 207, 220, 202, 241, 199, 221, 241, 205, 207, 194, 194, 204, 207, 205, 197}), skipType);
            ad.put(decrypt_string.decrypt(new int[]{44981, 199, 208, 194, 212, 199, 209, 234, 219, 208, 208, 209, 234, 214, 217, 220, 214, 222}), allowDownload);

            JSONObject config = new JSONObject();
            JSONObject reward = new JSONObject();
            reward.put(keyE, rewardEnabled);
            reward.put(keyV, rewardRatio);
            config.put(decrypt_string.decrypt(new int[]{41565, 56, 60, 46, 36, 2, 45, 49, 60, 36, 60, 63, 49, 56}), reward);


            JSONObject interstitial = new JSONObject();
            interstitial.put(keyE, interstitialEnabled);
            interstitial.put(keyV, interstitialRatio);
            interstitial.put(decrypt_string.decrypt(new int[]{22455, 195, 222, 199, 232, 195, 216, 214, 196, 195}), landingUrl);
            interstitial.put(decrypt_string.decrypt(new int[]{59918, 99, 103, 96, 81, 106, 123, 124, 111, 122, 103, 97, 96}), durationSeconds);
            config.put(decrypt_string.decrypt(new int[]{34608, 64, 92, 81, 73, 111, 83, 95, 93, 64, 92, 85, 68, 85}), interstitial);


            JSONObject banner = new JSONObject();
            banner.put(keyE, bannerEnabled);
            banner.put(keyV, bannerRatio);
            config.put(decrypt_string.decrypt(new int[]{5384, 120, 100, 105, 113, 105, 106, 100, 109, 87, 97, 102, 124, 109, 122, 105, 107, 124, 97, 126, 109}), banner);


            JSONObject draw = new JSONObject();
            draw.put(keyE, drawEnabled);
            draw.put(keyV, drawRatio);
            draw.put(decrypt_string.decrypt(new int[]{50063, 227, 238, 225, 235, 230, 225, 232, 208, 249, 230, 234, 248, 208, 251, 230, 226, 234}), drawMinCount);
            config.put(decrypt_string.decrypt(new int[]{18139, 184, 183, 178, 184, 176, 132, 183, 186, 181, 191, 178, 181, 188}), draw);

            // The config object is attached only after all four format objects are in it, and ad
            // is attached to obj after that.
            ad.put(decrypt_string.decrypt(new int[]{48330, 184, 175, 189, 171, 184, 174, 149, 171, 174, 188, 171, 164, 169, 175, 174, 149, 169, 165, 164, 172, 163, 173}), config);


            obj.put(decrypt_string.decrypt(new int[]{21203, 161, 182, 164, 178, 161, 183, 140, 183, 178, 167, 178}), ad);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the remaining top-level values stop at the first failure
        try {
            // Written raw even when outside 10..60; the range is applied only by
            // getRefreshInterval when reading.
            obj.put(decrypt_string.decrypt(new int[]{46839, 133, 146, 128, 150, 133, 147, 168, 145, 130, 155, 155, 168, 135, 155, 150, 142, 168, 131, 158, 154, 146}), refreshInterval);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{6192, 66, 85, 71, 81, 66, 84, 111, 86, 69, 92, 92, 111, 68, 89, 93, 85, 111, 68, 73, 64, 85}), retryLimit);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{26923, 66, 69, 95, 78, 89, 88, 95, 66, 95, 66, 74, 71, 116, 73, 76, 116, 95, 89, 74, 69, 88, 91, 74, 89, 78, 69, 95}), testMode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        try {
            obj.put(decrypt_string.decrypt(new int[]{22861, 18, 18, 36, 62, 18, 56, 62, 40, 18, 33, 34, 46, 44, 33, 18, 57, 36, 32, 40}), preloadEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{26163, 108, 108, 90, 64, 108, 80, 95, 90, 80, 88, 108, 95, 82, 93, 87, 90, 93, 84, 108, 65, 86, 68, 82, 65, 87}), cacheEnabled);
        } catch (JSONException e) {
            // As the last value, it needs no return on failure.
            e.printStackTrace();
        }

    }


    /**
     * This one lookup serves every static accessor. A null ad and an ad without settings both give
     * null, so callers treat them the same way.
     */
    private static AdSettings2 settingsOf(AdModel ad) {
        return ad == null ? null : ad.getSourceSettings();
    }
}
