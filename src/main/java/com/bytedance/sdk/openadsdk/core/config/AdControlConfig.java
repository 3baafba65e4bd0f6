/*
 * Parses an ad's control settings from two optional nested JSON objects. One holds display
 * frequency, title and button text; the other holds ad dimensions, deep link, countdown and skip.
 * writeToJson writes them back out. The static helpers reach the instance through
 * AdModel.getAdControlConfig and fall back to fixed defaults when the ad or either part is
 * missing. canShow combines this config with the ad's type, a per-day shown count kept in shared
 * preferences and a completeness check of the ad data, while incrementTodayShownCount advances a
 * stored count.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AdControlConfig {
    /**
     * True only when the constructor found the control object; canShow refuses any ad whose config
     * has this false.
     */
    private boolean enabled;
    private boolean allowRepeat;
    private int maxCount;
    private int frequencyType;
    private String title;
    private int displayType;
    private String buttonText;
    /**
     * Null when the JSON carries no ad object; every accessor that reads it checks for null first
     * and returns its own default.
     */
    private AdSettings adConfig;

    public AdControlConfig(JSONObject o) {
        // A null object leaves every field at its Java default, so enabled is false and adConfig
        // is null.
        if (o == null) {
            return;
        }
        JSONObject ac = o.optJSONObject(decrypt_string.decrypt(new int[]{53085, 46, 45, 49, 60, 46, 53, 2, 62, 60, 47, 57}));
        if (ac != null) {
            // The presence of the object alone turns the config on. Its fields are then read with
            // fallbacks: a missing count key yields 5, a missing frequency key yields 2, and a
            // missing repeat key yields false.
            enabled = true;
            allowRepeat = ac.optBoolean(decrypt_string.decrypt(new int[]{50046, 29, 18, 23, 29, 21, 33, 17, 16, 33, 29, 18, 17, 13, 27}), false);
            maxCount = ac.optInt(decrypt_string.decrypt(new int[]{48320, 163, 161, 178, 164, 159, 179, 180, 161, 185, 159, 163, 175, 181, 174, 180, 159, 164, 175, 183, 174}), 5);
            frequencyType = ac.optInt(decrypt_string.decrypt(new int[]{46417, 50, 48, 35, 53, 14, 50, 61, 56, 50, 58, 14, 48, 35, 52, 48}), 2);
            title = ac.optString(decrypt_string.decrypt(new int[]{29277, 62, 60, 47, 57, 2, 41, 56, 37, 41}), decrypt_string.decrypt(new int[]{37850, 71740, 127775, 68527, 127436, 125174, 122323, 128611, 118094, 124658}));
            displayType = ac.optInt(decrypt_string.decrypt(new int[]{4109, 126, 125, 97, 108, 126, 101, 82, 110, 108, 127, 105, 82, 126, 121, 116, 97, 104, 82, 100, 105}), 0);
            String k = decrypt_string.decrypt(new int[]{21065, 42, 40, 59, 45, 22, 61, 38, 57, 22, 61, 44, 49, 61});
            // The button-text fallback depends on displayType, so displayType must be read before
            // it; getButtonText applies the same split.
            if (displayType == 1) {
                buttonText = ac.optString(k, decrypt_string.decrypt(new int[]{27834, 67837, 74426, 67837, 69292, 72707, 81217, 74300, 124249, 68174, 79264}));
            } else {
                buttonText = ac.optString(k, decrypt_string.decrypt(new int[]{2368, 96761, 88251, 99507, 99884}));
            }
        }
        JSONObject ad = o.optJSONObject(decrypt_string.decrypt(new int[]{4927, 76, 79, 83, 94, 76, 87, 96, 86, 92, 80, 81}));
        if (ad != null) {
            adConfig = new AdSettings();
            adConfig.setPageHeight(ad.optInt(decrypt_string.decrypt(new int[]{40145, 162, 161, 189, 176, 162, 185, 142, 184, 178, 190, 191, 142, 185, 180, 184, 182, 185, 165}), 72));
            adConfig.setPageWidth(ad.optInt(decrypt_string.decrypt(new int[]{31614, 13, 14, 18, 31, 13, 22, 33, 23, 29, 17, 16, 33, 9, 23, 26, 10, 22}), 54));
            adConfig.setDeepLink(ad.optString(decrypt_string.decrypt(new int[]{22003, 128, 131, 159, 146, 128, 155, 172, 154, 144, 156, 157, 172, 134, 129, 159}), decrypt_string.decrypt(new int[]{2653})));
            adConfig.setVideoHeight(ad.optInt(decrypt_string.decrypt(new int[]{22336, 51, 48, 44, 33, 51, 40, 31, 41, 35, 47, 46, 31, 54, 41, 36, 37, 47, 31, 40, 37, 41, 39, 40, 52}), 126));
            adConfig.setVideoWidth(ad.optInt(decrypt_string.decrypt(new int[]{37825, 178, 177, 173, 160, 178, 169, 158, 168, 162, 174, 175, 158, 183, 168, 165, 164, 174, 158, 182, 168, 165, 181, 169}), 71));
            // Read without an explicit fallback, so a missing key gives 0 for the interval and an
            // empty string for the package name, which are org.json's opt defaults.
            adConfig.setMinInterval(ad.optInt(decrypt_string.decrypt(new int[]{12038, 112, 111, 98, 99, 105, 89, 99, 104, 98, 101, 103, 116, 98, 89, 117, 110, 105, 113, 89, 114, 111, 107, 99})));
            adConfig.setPackageName(ad.optString(decrypt_string.decrypt(new int[]{50783, 41, 54, 59, 58, 48, 0, 58, 49, 59, 60, 62, 45, 59, 0, 43, 58, 39, 43})));
            adConfig.setCountdown(ad.optInt(decrypt_string.decrypt(new int[]{39426, 107, 97, 109, 108, 93, 113, 106, 109, 117, 93, 118, 107, 111, 103}), 5));
            adConfig.setSkipEnabled(ad.optBoolean(decrypt_string.decrypt(new int[]{22526, 151, 141, 161, 141, 149, 151, 142, 161, 157, 146, 145, 141, 155}), false));
        }
    }

    public void writeToJson(JSONObject root) {
        // The two parts are written in separate try blocks, so a JSONException in the ad part is
        // logged and does not stop the control part from being written.
        try {
            if (adConfig != null) {
                JSONObject ad = new JSONObject();
                ad.put(decrypt_string.decrypt(new int[]{52521, 90, 89, 69, 72, 90, 65, 118, 64, 74, 70, 71, 118, 65, 76, 64, 78, 65, 93}), adConfig.getPageHeight());
                ad.put(decrypt_string.decrypt(new int[]{41704, 155, 152, 132, 137, 155, 128, 183, 129, 139, 135, 134, 183, 157, 154, 132}), adConfig.getDeepLink());
                ad.put(decrypt_string.decrypt(new int[]{6596, 183, 180, 168, 165, 183, 172, 155, 173, 167, 171, 170, 155, 178, 173, 160, 161, 171, 155, 172, 161, 173, 163, 172, 176}), adConfig.getVideoHeight());
                ad.put(decrypt_string.decrypt(new int[]{29451, 120, 123, 103, 106, 120, 99, 84, 98, 104, 100, 101, 84, 125, 98, 111, 110, 100, 84, 124, 98, 111, 127, 99}), adConfig.getVideoWidth());
                ad.put(decrypt_string.decrypt(new int[]{15793, 194, 193, 221, 208, 194, 217, 238, 216, 210, 222, 223, 238, 198, 216, 213, 197, 217}), adConfig.getPageWidth());
                ad.put(decrypt_string.decrypt(new int[]{6211, 53, 42, 39, 38, 44, 28, 38, 45, 39, 32, 34, 49, 39, 28, 48, 43, 44, 52, 28, 55, 42, 46, 38}), adConfig.getMinInterval());
                ad.put(decrypt_string.decrypt(new int[]{33913, 15, 16, 29, 28, 22, 38, 28, 23, 29, 26, 24, 11, 29, 38, 13, 28, 1, 13}), adConfig.getPackageName());
                ad.put(decrypt_string.decrypt(new int[]{2651, 50, 56, 52, 53, 4, 40, 51, 52, 44, 4, 47, 50, 54, 62}), adConfig.getCountdown());
                ad.put(decrypt_string.decrypt(new int[]{21242, 147, 137, 165, 137, 145, 147, 138, 165, 153, 150, 149, 137, 159}), adConfig.isSkipEnabled());
                root.put(decrypt_string.decrypt(new int[]{22434, 209, 210, 206, 195, 209, 202, 253, 203, 193, 205, 204}), ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A disabled config writes no control object at all, in line with the constructor,
            // which sets enabled only when that object exists.
            if (!enabled) {
                return;
            }
            JSONObject ac = new JSONObject();
            ac.put(decrypt_string.decrypt(new int[]{12715, 200, 199, 194, 200, 192, 244, 196, 197, 244, 200, 199, 196, 216, 206}), allowRepeat);
            ac.put(decrypt_string.decrypt(new int[]{52004, 71, 69, 86, 64, 123, 87, 80, 69, 93, 123, 71, 75, 81, 74, 80, 123, 64, 75, 83, 74}), maxCount);
            ac.put(decrypt_string.decrypt(new int[]{63248, 115, 113, 98, 116, 79, 115, 124, 121, 115, 123, 79, 113, 98, 117, 113}), frequencyType);
            ac.put(decrypt_string.decrypt(new int[]{29074, 241, 243, 224, 246, 205, 230, 247, 234, 230}), title);
            ac.put(decrypt_string.decrypt(new int[]{27158, 117, 119, 100, 114, 73, 98, 121, 102, 73, 98, 115, 110, 98}), buttonText);
            ac.put(decrypt_string.decrypt(new int[]{57420, 63, 60, 32, 45, 63, 36, 19, 47, 45, 62, 40, 19, 63, 56, 53, 32, 41, 19, 37, 40}), displayType);
            root.put(decrypt_string.decrypt(new int[]{42321, 34, 33, 61, 48, 34, 57, 14, 50, 48, 35, 53}), ac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects, in order: no config, video ads, ad type 2, a disabled config, a shown count already
     * at the daily limit from global settings, and incomplete ad data. The final return is reached
     * only when enabled is true, so it always yields true there.
     */
    public static boolean canShow(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return false;
        }
        if (ad.isVideoAd()) {
            return false;
        }
        if (ad.getAdType() == 2) {
            return false;
        }
        if (!config.enabled) {
            return false;
        }
        if (getTodayShownCount() >= AppContext.getSettings().getDailyShowLimit()) {
            return false;
        }
        if (!isValidAdData(ad)) {
            return false;
        }
        return config.enabled;
    }

    /**
     * Repeats canShow's first checks and returns silently on any of them. Once they pass, it sends
     * one event under a shared tag, and a second event under the same tag when the ad data is
     * incomplete. It decides nothing and returns nothing.
     */
    public static void logShowDenied(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return;
        }
        if (ad.isVideoAd()) {
            return;
        }
        if (ad.getAdType() == 2) {
            return;
        }
        if (!config.enabled) {
            return;
        }
        if (getTodayShownCount() >= AppContext.getSettings().getDailyShowLimit()) {
            return;
        }
        String eventTag = decrypt_string.decrypt(new int[]{10578, 33, 34, 62, 51, 33, 58, 13, 51, 54});
        AdEventReporter.sendEvent(ad, eventTag, decrypt_string.decrypt(new int[]{17364, 189, 178, 139, 167, 164, 184, 181, 167, 188, 139, 183, 181, 166, 176}));
        if (!isValidAdData(ad)) {
            AdEventReporter.sendEvent(ad, eventTag, decrypt_string.decrypt(new int[]{59953, 82, 80, 67, 85, 110, 66, 89, 94, 70, 110, 87, 80, 88, 93}));
        }
    }

    /**
     * True when the ad part exists and the ad's render type is not 2; hasVideoConfig and
     * hasPageConfig split this result on isVideoAd.
     */
    private static boolean hasValidConfig(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return false;
        }
        return config.adConfig != null && ad.getRenderType() != 2;
    }

    public static boolean hasVideoConfig(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return false;
        }
        return hasValidConfig(ad) && ad.isVideoAd();
    }

    public static boolean hasPageConfig(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return false;
        }
        return hasValidConfig(ad) && !ad.isVideoAd();
    }

    public static String getTitle(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        String defaultTitle = decrypt_string.decrypt(new int[]{12402, 113556, 86199, 108551, 86628, 84830, 97915, 87499, 93926, 83290});
        if (config == null) {
            return defaultTitle;
        }
        // The fixed default title is used both when there is no config and when the stored title
        // is empty.
        return TextUtils.isEmpty(config.title) ? defaultTitle : config.title;
    }

    public static String getButtonText(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        String defaultButtonText = decrypt_string.decrypt(new int[]{18892, 80245, 71735, 115775, 116384});
        if (config == null) {
            return defaultButtonText;
        }
        int type = getDisplayType(ad);
        // Display type 1 uses a different fallback text, matching the fallback the constructor
        // chose for that type; getDisplayType looks the config up again.
        if (type == 1) {
            return TextUtils.isEmpty(config.buttonText) ? decrypt_string.decrypt(new int[]{10339, 85028, 91747, 85028, 84597, 88282, 96664, 91877, 106880, 85655, 94585}) : config.buttonText;
        }
        return TextUtils.isEmpty(config.buttonText) ? defaultButtonText : config.buttonText;
    }

    public static int getDisplayType(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return 0;
        }
        return config.displayType;
    }

    public static int getMaxCount(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return 5;
        }
        int max = config.maxCount;
        // Only values from 1 to 5 are accepted. For example, 3 returns 3, while 0, a negative
        // number or 8 all return 5, as does a missing config.
        if (max > 0 && max <= 5) {
            return max;
        }
        return 5;
    }

    /**
     * True only for frequency type 1. A missing config counts as true, but a config without the
     * key is false, because the constructor defaults the type to 2.
     */
    public static boolean isFrequencyOnce(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return true;
        }
        return config.frequencyType == 1;
    }

    /**
     * A missing config allows repeats, but a config whose key is absent does not, because the
     * constructor defaults allowRepeat to false.
     */
    public static boolean isAllowRepeat(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return true;
        }
        return config.allowRepeat;
    }

    /**
     * True only when the ad part exists and its deep link is non-empty; getDeepLink, by contrast,
     * returns the stored link even when it is empty.
     */
    public static boolean hasConfigUrl(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return false;
        }
        if (config.adConfig == null) {
            return false;
        }
        return !TextUtils.isEmpty(config.adConfig.getDeepLink());
    }

    public static String getDeepLink(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        String def = decrypt_string.decrypt(new int[]{39058});
        if (config == null) {
            return def;
        }
        if (config.adConfig == null) {
            return def;
        }
        return config.adConfig.getDeepLink();
    }

    public static String getPackageName(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        // A fixed fallback string is returned when there is no config or no ad part; otherwise the
        // method returns whatever the constructor read, which may be empty.
        String def = decrypt_string.decrypt(new int[]{38222});
        if (config == null) {
            return def;
        }
        if (config.adConfig == null) {
            return def;
        }
        return config.adConfig.getPackageName();
    }

    public static int getMinInterval(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return 0;
        }
        if (config.adConfig == null) {
            return 0;
        }
        return config.adConfig.getMinInterval();
    }

    /**
     * Returns null rather than the array when the config or its ad part is missing, so callers
     * must check for it. Index 0 holds width and index 1 height, taken from the video pair for
     * video ads and the page pair otherwise. With the constructor defaults, a page ad gives {54,
     * 72} and a video ad gives {71, 126}.
     */
    public static int[] getWidthHeight(AdModel ad) {
        int[] widthHeight = new int[2];
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return null;
        }
        if (config.adConfig == null) {
            return null;
        }
        if (ad.isVideoAd()) {
            widthHeight[0] = config.adConfig.getVideoWidth();
            widthHeight[1] = config.adConfig.getVideoHeight();
        } else {
            widthHeight[0] = config.adConfig.getPageWidth();
            widthHeight[1] = config.adConfig.getPageHeight();
        }
        return widthHeight;
    }

    /** The ad part of the ad's control config; empty settings when the ad has none. */
    public static AdSettings getAdSettings(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        // Returns a fresh AdSettings when the config or its ad part is missing, never null.
        return config == null || config.adConfig == null ? new AdSettings() : config.adConfig;
    }

    /**
     * This is the single lookup used by every static helper; a null ad is treated the same as an
     * ad without a config.
     */
    private static AdControlConfig getAdControl(AdModel ad) {
        if (ad == null) {
            return null;
        }
        return ad.getAdControlConfig();
    }

    // The stored day is the day of the week; the count restarts when it differs from today.
    public static void incrementTodayShownCount() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        int currentDay;
        int count;
        SharedPrefs prefs = CacheFactory.getPrefs(null);
        currentDay = prefs.getInt(decrypt_string.decrypt(new int[]{12376, 43, 40, 52, 57, 43, 48, 7, 59, 57, 42, 60, 7, 43, 48, 55, 47, 7, 60, 57, 33}), -1);
        count = prefs.getInt(decrypt_string.decrypt(new int[]{3692, 31, 28, 0, 13, 31, 4, 51, 15, 13, 30, 8, 51, 31, 4, 3, 27, 51, 15, 3, 25, 2, 24}), 0);
        // For example, with stored weekday 3 and count 4, a call on weekday 3 gives 5, but a call
        // on weekday 4 gives 1, because the count is reset before the increment. Both values are
        // rewritten on each call.
        if (currentDay != day) {
            count = 0;
        }
        count += 1;
        prefs.putInt(decrypt_string.decrypt(new int[]{12376, 43, 40, 52, 57, 43, 48, 7, 59, 57, 42, 60, 7, 43, 48, 55, 47, 7, 60, 57, 33}), day);
        prefs.putInt(decrypt_string.decrypt(new int[]{3692, 31, 28, 0, 13, 31, 4, 51, 15, 13, 30, 8, 51, 31, 4, 3, 27, 51, 15, 3, 25, 2, 24}), count);
    }

    /**
     * Reads a stored weekday and count without writing anything. If the weekday is missing (-1,
     * which is never a Calendar value) or differs from today, the count reads as 0.
     */
    public static int getTodayShownCount() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        int currentDay;
        int count;
        SharedPrefs prefs = CacheFactory.getPrefs(null);
        currentDay = prefs.getInt(decrypt_string.decrypt(new int[]{56918, 37, 38, 58, 55, 37, 62, 9, 53, 55, 36, 50, 9, 37, 62, 57, 33, 9, 50, 55, 47}), -1);
        count = prefs.getInt(decrypt_string.decrypt(new int[]{10751, 140, 143, 147, 158, 140, 151, 160, 156, 158, 141, 155, 160, 140, 151, 144, 136, 160, 156, 144, 138, 145, 139}), 0);
        if (currentDay != day) {
            count = 0;
        }
        return count;
    }

    /**
     * Requires a valid icon, a non-empty image list whose first image is valid, and a non-empty
     * title. Once those hold, a non-empty description is enough; without one, the ad needs app
     * info with a non-empty app name.
     */
    public static boolean isValidAdData(AdModel data) {
        if (data == null) {
            return false;
        }
        if (data.getIcon() == null || !data.getIcon().isValid()) {
            return false;
        }
        if (data.getImageList() == null || data.getImageList().isEmpty()) {
            return false;
        }
        if (!data.getImageList().get(0).isValid()) {
            return false;
        }
        if (TextUtils.isEmpty(data.getTitle())) {
            return false;
        }
        if (!TextUtils.isEmpty(data.getDescription())) {
            return true;
        }
        if (data.getAppInfo() == null) {
            return false;
        }
        return !TextUtils.isEmpty(data.getAppInfo().getAppName());
    }

    /**
     * Off unless the ad part exists and its skip flag is set; the constructor defaults that flag
     * to false.
     */
    public static boolean isSkipEnabled(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return false;
        }
        if (config.adConfig == null) {
            return false;
        }
        return config.adConfig.isSkipEnabled();
    }

    /**
     * Defaults to 5 when there is no config or ad part, the same value the constructor uses for a
     * missing key.
     */
    public static int getCountdown(AdModel ad) {
        AdControlConfig config = getAdControl(ad);
        if (config == null) {
            return 5;
        }
        if (config.adConfig == null) {
            return 5;
        }
        return config.adConfig.getCountdown();
    }
}
