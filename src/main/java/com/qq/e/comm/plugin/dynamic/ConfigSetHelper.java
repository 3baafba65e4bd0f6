/*
 * Reads sets of strings from the plugin settings store for an ad slot. Each set is stored as one
 * delimited string that is split into a HashSet. getDefaultSet, getAltSet and getExtraSet go
 * through loadSet, which tries a key combined with the ad's loader type before the bare key.
 * getTypedSet picks a key from the ad type through resolveTypeKey, and getFallbackSet uses one
 * fixed key; both read that single key through getCachedSet. A null or empty stored value gives an
 * empty set.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.ad.model.AdInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ConfigSetHelper {
    /**
     * The ad-type predicates are checked in a fixed order and the first match wins, so a type
     * answering true to several gets the earliest key; a type matching none gets a separate fixed
     * key.
     */
    private static String resolveTypeKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{40833, 245, 228, 222, 227, 249, 230, 222, 242, 241, 222, 226, 226, 232, 229, 242});
        }

        if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{35516, 200, 217, 227, 222, 196, 219, 227, 217, 196, 227, 223, 223, 213, 216, 207});
        }

        if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{22640, 4, 21, 47, 18, 8, 23, 47, 25, 24, 47, 19, 19, 25, 20, 3});

        }

        if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{54054, 82, 67, 121, 68, 94, 65, 121, 79, 64, 121, 69, 69, 79, 66, 85});
        }

        if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{58727, 19, 2, 56, 5, 31, 0, 56, 5, 6, 56, 4, 4, 14, 3, 20});
        }

        if (adType.isRewardPage()) {
            return decrypt_string.decrypt(new int[]{28715, 95, 78, 116, 73, 83, 76, 116, 89, 93, 116, 72, 72, 66, 79, 88});
        }

        if (adType.isNativeUnified()) {
            return decrypt_string.decrypt(new int[]{10525, 105, 120, 66, 127, 101, 122, 66, 115, 104, 66, 126, 126, 116, 121, 110});
        }

        return decrypt_string.decrypt(new int[]{19984});
    }

    public static Set<String> getDefaultSet(AdInfo adInfo) {
        return loadSet(adInfo, decrypt_string.decrypt(new int[]{26933, 70, 94, 82, 81, 86, 87, 89}));
    }

    private static Set<String> getCachedSet(AdInfo adInfo, String type) {
        Set<String> emptySet = Collections.emptySet();
        String adSlot = adInfo.getAdSlot();
        String cachedValue = PluginManager.getInstance().getPluginSettings().getStringOrNull(type, adSlot);
        // A hit returns a new mutable HashSet, where duplicate entries collapse into one; a miss
        // returns the immutable Collections.emptySet, so callers must not add to the result.
        return !TextUtils.isEmpty(cachedValue) ? new HashSet(Arrays.asList(cachedValue.split(decrypt_string.decrypt(new int[]{11218, 254}))))
                : emptySet;
    }

    public static Set<String> getAltSet(AdInfo adInfo) {
        return loadSet(adInfo, decrypt_string.decrypt(new int[]{33396, 7, 31, 19, 16, 23, 22, 24, 25}));
    }

    // Reads the set configured for the ad type, falling back to the untyped key.
    private static Set<String> loadSet(AdInfo adInfo, String type) {
        Set<String> result = Collections.emptySet();
        String adSlot = adInfo.getAdSlot();
        // The typed key is read first so a per-type value overrides the slot-wide one; the bare
        // key is read only when the typed value is null or empty.
        String configKey = ConfigStore.buildKey(type, adInfo.getLoader());
        String value = PluginManager.getInstance().getPluginSettings().getStringOrNull(configKey, adSlot);
        if (!TextUtils.isEmpty(value)) {
            result = new HashSet(Arrays.asList(value.split(decrypt_string.decrypt(new int[]{47740, 80}))));
        } else {
            String fallback = PluginManager.getInstance().getPluginSettings().getStringOrNull(type, adSlot);
            if (!TextUtils.isEmpty(fallback)) {
                result = new HashSet(Arrays.asList(fallback.split(decrypt_string.decrypt(new int[]{47740, 80}))));
            }
        }
        return result;
    }

    public static Set<String> getTypedSet(AdInfo adInfo) {
        // A null ad yields an empty set here, while the other public getters call
        // adInfo.getAdSlot() directly and therefore need a non-null ad.
        if (adInfo == null) {
            return Collections.emptySet();
        }
        String key = resolveTypeKey(adInfo.getLoader());
        return getCachedSet(adInfo, key);
    }

    public static Set<String> getFallbackSet(AdInfo adInfo) {
        return getCachedSet(adInfo, decrypt_string.decrypt(new int[]{55921, 5, 20, 46, 19, 9, 22, 46, 28, 21, 46, 18, 18, 24, 21, 2}));
    }

    public static Set<String> getExtraSet(AdInfo adInfo) {
        return loadSet(adInfo, decrypt_string.decrypt(new int[]{49540, 247, 239, 227, 224, 231, 243, 232}));
    }
}
