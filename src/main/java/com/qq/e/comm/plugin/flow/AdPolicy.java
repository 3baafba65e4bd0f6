/*
 * Static checks that decide whether an ad may be shown, is blocked or is forbidden, based on
 * plugin settings, SettingsCache and ConfigSwitch. The threshold, the retry count and the
 * blocked-id set are cached in static fields on first use. The public checks combine the ad's
 * video flag, per-slot switch values and checkApkPolicy in different ways.
 */
package com.qq.e.comm.plugin.flow;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdPolicy {
    /**
     * Built on the first isBlockedId call by splitting a settings string, and kept without
     * rereading after that.
     */
    private static Set<String> blockedIds;
    private static int cachedRetryCount;
    private static int cachedThreshold;

    /**
     * The value is re-read on each call while the cached value is zero or less, with 8 as the
     * default. A setting of exactly 10000 is kept as it is, while 10005 is passed as "10005" to
     * resolveInt.
     */
    public static int getThreshold() {
        // Values above 10000 refer to a switch that supplies the real threshold
        if (cachedThreshold <= 0 && (cachedThreshold = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{13893, 38, 55, 49, 42}), 8)) > 10000) {
            cachedThreshold = ConfigSwitch.getInstance().resolveInt(String.valueOf(cachedThreshold), 8);
        }
        return cachedThreshold;
    }

    // Prefers the value stored under the key with the ad's suffix, else reads the plain key
    private static int queryRuleValue(AdInfo adInfo, String settingKey, int defaultVal) {
        // The suffixed key wins only when it is strictly greater than the default. With a default
        // of 0, a suffixed value of 1 is used, but 0 falls back to the plain key for the same
        // slot.
        int remoteVal = PluginManager.getInstance().getPluginSettings().getInt(settingKey + decrypt_string.decrypt(new int[]{60327, 248}) + adInfo.getLoader().keySuffix, adInfo.getAdSlot(), defaultVal);
        return remoteVal > defaultVal ? remoteVal : PluginManager.getInstance().getPluginSettings().getInt(settingKey, adInfo.getAdSlot(), defaultVal);
    }

    public static boolean isBlockedId(int adId) {
        if (blockedIds == null) {
            blockedIds = new HashSet<>(Arrays.asList(PluginManager.getInstance().getPluginSettings().getString(decrypt_string.decrypt(new int[]{4730, 25, 14, 27, 37, 25, 19, 30, 9, 13}), decrypt_string.decrypt(new int[]{28109, 252, 253, 253, 245, 225, 255, 253, 253, 245})).split(decrypt_string.decrypt(new int[]{46795, 231}))));
        }
        // The id is matched as its decimal string, so 123 is looked up as "123".
        return blockedIds.contains(String.valueOf(adId));
    }

    public static boolean shouldSkipAd(AdInfo adInfo) {
        // An enabled ad passes right away; otherwise the per-slot cache value must be exactly 1,
        // and it defaults to 0.
        if (adInfo.isEnabled()) {
            return true;
        }
        return SettingsCache.readInt(decrypt_string.decrypt(new int[]{30798, 45, 58, 47, 17, 42, 45, 57, 47, 39}), adInfo.getAdSlot(), 0) == 1;
    }

    public static boolean isEligible(AdInfo adInfo, int pageType) {
        return SettingsCache.readInt(decrypt_string.decrypt(new int[]{43977, 165, 185, 150, 173, 170, 190, 168, 160}), adInfo.getAdSlot(), 0) == 1 && checkApkPolicy(adInfo, pageType);
    }

    public static boolean canShowAd(AdInfo adInfo, boolean forReport, int pageType) {
        // The reporting path also needs shouldSkipAd, and both paths need video enabled and the
        // APK policy to pass.
        if (forReport) {
            return adInfo.isVideoEnabled() && shouldSkipAd(adInfo) && checkApkPolicy(adInfo, pageType);
        }
        return adInfo.isVideoEnabled() && checkApkPolicy(adInfo, pageType);
    }

    public static int getRetryCount() {
        // Re-read while the cached value is zero or less, with 4 as the default.
        if (cachedRetryCount <= 0) {
            cachedRetryCount = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{11039, 109, 109, 107, 112}), 4);
        }
        return cachedRetryCount;
    }

    public static boolean isRuleEnabled(AdInfo adInfo) {
        String blacklistKey = decrypt_string.decrypt(new int[]{24614, 85, 77, 66, 71, 79, 85, 82, 71});
        int blacklistVal = queryRuleValue(adInfo, blacklistKey, 0);
        // The second key is consulted only when the first gives 0, so a first value of 2 is final
        // and yields false.
        if (blacklistVal == 0) {
            blacklistVal = queryRuleValue(adInfo, decrypt_string.decrypt(new int[]{9610, 249, 225, 224, 235, 227, 249, 254, 235}), 0);
        }
        return blacklistVal == 1;
    }

    private static boolean checkApkPolicy(AdInfo adInfo, int pageType) {
        // Page types that need no check pass without reading any setting.
        if (!ApkInstallChecker.requiresPolicyCheck(pageType)) {
            return true;
        }
        // A null adInfo is allowed here: the setting is read with a null slot, switch resolution
        // is skipped, and only mode 1 passes.
        String slot = adInfo == null ? null : adInfo.getAdSlot();
        int policyMode = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{41124, 205, 199, 211, 197, 205}), slot, 0);
        // Values from 10000 up refer to a switch resolved against the ad's policy
        if (adInfo != null && policyMode >= 10000) {
            return ConfigSwitch.getInstance().resolveIntForPolicy(adInfo.getAdConfig(), String.valueOf(policyMode), 0) == 1;
        }
        if (policyMode == 1) {
            return true;
        }
        return false;
    }

    public static boolean isForbidden(AdInfo adInfo) {
        return queryRuleValue(adInfo, decrypt_string.decrypt(new int[]{20792, 75, 83, 82, 89, 81, 75, 76, 89}), 0) == 1;
    }

    /**
     * Gives the same result as canShowAd with forReport set to false.
     */
    public static boolean isEligibleStrict(AdInfo adInfo, int pageType) {
        return adInfo.isVideoEnabled() && checkApkPolicy(adInfo, pageType);
    }
}
