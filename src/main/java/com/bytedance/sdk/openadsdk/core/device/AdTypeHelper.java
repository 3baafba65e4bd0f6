/*
 * Sorts an ad model into one of four numeric categories, or 0 when none applies, by running config
 * probes in a fixed priority order, and sends each public query to the config helper for that
 * category. resolveType is the only place a category is chosen, and nearly every public method
 * calls it again, so each answer reflects the ad's current config state. A null ad gets a fixed
 * default (false, 0, -1 or a decoded constant string) before any probe runs. getCode is the
 * exception: it reads AdDisplayChecker directly without resolving a category.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.config.LoadConfig;
import com.bytedance.sdk.openadsdk.core.config.PlaybackConfig;
import com.bytedance.sdk.openadsdk.core.config.UrlConfig;
import com.common.decrypt_string;

/**
 * 广告类型辅助类。
 */
public class AdTypeHelper {

    /**
     * Returns a different string per category: 1 gives a label, 2 a URL, 3 a title and 4 a session
     * id, while a null ad or category 0 gives a fixed decoded string. Because URL is probed first,
     * an ad that has a URL and is also a display ad returns its URL, not its label.
     */
    public static String getTypeName(AdModel ad) {
        if (ad == null) {
            return decrypt_string.decrypt(new int[]{23457});
        }
        int type = resolveType(ad);
        switch (type) {
            case 1:
                return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.getLabel(ad);
            case 2:
                return UrlConfig.getUrl(ad);
            case 3:
                return DisplayConfig3.getTitle(ad);
            case 4:
                return PlaybackConfig.getSessionId(ad);
            default:
                return decrypt_string.decrypt(new int[]{23457});
        }
    }

    /**
     * Uses the same dispatch as getTypeName, but only categories 1 and 2 give a value; categories
     * 3, 4 and 0 fall through to a separate decoded constant.
     */
    public static String getTypeNameOrEmpty(AdModel ad) {
        if (ad == null) {
            return decrypt_string.decrypt(new int[]{45384});
        }
        int type = resolveType(ad);
        switch (type) {
            case 1:
                return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.getLabel(ad);
            case 2:
                return UrlConfig.getUrl(ad);
            default:
                return decrypt_string.decrypt(new int[]{45384});
        }
    }

    /**
     * 广告是否有可判断的类型。
     *
     * @param ad 要判断的广告
     * @return 是否有可判断的类型
     */
    public static boolean hasValidType(AdModel ad) {
        if (ad == null) {
            return false;
        }
        // True as soon as any of the four probes in resolveType matched.
        return resolveType(ad) != 0;
    }

    /**
     * 类型有效且不为 3 时返回 true
     */
    public static boolean isSupportedType(AdModel ad) {
        if (ad == null) return false;
        int type = resolveType(ad);
        // For example, category 2 gives true, while 3 and 0 both give false.
        return type != 0 && type != 3;
    }

    // 依次检查各类型，均不匹配时返回 0
    private static int resolveType(AdModel ad) {
        // The order sets the priority. An ad that passes several probes gets the first match, so a
        // URL ad is 2 even when it would also pass the display, DisplayConfig3 or download checks.
        if (UrlConfig.hasUrl(ad)) {
            return 2;
        }
        if (com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.isDisplayAd(ad)) {
            return 1;
        }
        if (DisplayConfig3.isValid(ad)) {
            return 3;
        }
        if (PlaybackConfig.isDownloadAllowed(ad)) {
            return 4;
        }
        return 0;
    }

    public static boolean isInteractive(AdModel ad) {
        if (ad == null) {
            return false;
        }

        // An enabled URL in LoadConfig makes the ad non-interactive before its category is even
        // looked at.
        if (LoadConfig.isUrlEnabled(ad)) {
            return false;
        }

        switch (resolveType(ad)) {
            case 2:
                return UrlConfig.isTypeOne(ad);
            case 4:
                return false;
            case 3:
                // Category 3 is only chosen when this same probe passed, so this repeats the check
                // that selected it.
                return DisplayConfig3.isValid(ad);
            case 1:
                return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.isInteractive(ad);
            default:
                return false;
        }
    }

    public static boolean isPlayable(AdModel ad) {
        if (ad == null) {
            return false;
        }
        switch (resolveType(ad)) {
            case 4:
                // Category 4 counts as playable with no further check.
                return true;
            case 1:
                return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.isPlayable(ad);
            case 2:
                return UrlConfig.isTypeZero(ad);
            case 3:
            default:
                return false;
        }
    }

    public static int getMaterialCount(AdModel ad) {
        if (ad == null) {
            return 0;
        }
        // Category 3 takes its count from the DisplayConfig3 delay. Every other category,
        // including 0, asks AdDisplayChecker.
        if (resolveType(ad) == 3) {
            return DisplayConfig3.getDelay(ad);
        }
        return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.getMaterialCount(ad);
    }

    public static int getMaterialIndex(AdModel ad) {
        if (ad == null) {
            return -1;
        }
        // As in getMaterialCount, category 3 reads the DisplayConfig3 interval and all other
        // categories read AdDisplayChecker.
        if (resolveType(ad) == 3) {
            return DisplayConfig3.getInterval(ad);
        }
        return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.getMaterialIndex(ad);
    }

    public static boolean isSpecialType(AdModel ad) {
        return resolveType(ad) == 3;
    }

    public static int getCode(AdModel ad) {
        if (ad == null) {
            return 0;
        }
        // Reads the code without resolving a category.
        return com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker.getCode(ad);
    }
}
