/*
 * Builds an int bit mask for an ad request by OR-ing single bits, each one gated by plugin
 * settings, the SDK config, a feature switch, activity resolution or the user-data setting.
 * buildBaseFlags supplies the bits shared by both public builders: buildDefaultFlags passes a null
 * placement id, and buildFlags passes the request's placement id and adds the bidding bit. Both
 * builders pass the finished mask to applyFlags before returning it. The static state is
 * cachedFlag, filled by the first lookup, and the lazily built set of position ids.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.cache6.CacheUtil;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.config4.FeatureSwitch;
import com.qq.e.comm.plugin.policy.mode.AdMode;
import com.qq.e.comm.plugin.policy.mode.AdModeResolver;
import com.qq.e.comm.plugin.splash.SplashConfig;
import com.qq.e.comm.plugin.flow.ActivityResolver;

import java.util.HashSet;

public class AdFlagHelper {
    /**
     * Filled by the first isFlaggedForSdk call made while FeatureSwitch is enabled, then reused
     * for every later placement id, so the first placement's setting decides bit 22 for all of
     * them.
     */
    private static Integer cachedFlag;
    /**
     * Built once under the class lock in isFlaggedPosition; when it is left empty, the check falls
     * back to four fixed ad types.
     */
    private static volatile HashSet<Integer> flaggedPositionIds;

    /**
     * Mask for requests without a placement: the base bits for a null id, bit 0 from the SDK
     * config, bit 6 always, and bit 11 when user data is allowed. For example, with both checks
     * true this adds 1 | 64 | 2048.
     */
    public static int buildDefaultFlags() {
        int flags = buildBaseFlags((String)null);
        if (PluginManager.getInstance().getSdkConfig().isFeatureEnabled()) {
            flags |= 1;
        }

        flags |= 64;
        if (isUserDataAllowed()) {
            flags |= 2048;
        }

        applyFlags(flags);
        return flags;
    }

    /**
     * Bit 0 needs the first setting at 1 (default 0) or the SDK feature, and also the second
     * setting at 1 (default 1). Bit 6 is set only when isSomethingDisabled is true, while
     * buildBaseFlags sets bit 26 only when it is false, so exactly one of bits 6 and 26 is set for
     * a placement.
     */
    public static int buildFlags(AdRequestParams params) {
        int flags = buildBaseFlags(params.getPlacementId());
        boolean settingEnabled = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
            29195, 121, 110, 124, 106, 121, 111, 78, 101, 111, 72, 106, 121, 111, 71, 106, 101, 111,
            98, 101, 108, 91, 106, 108, 110, 71, 106, 101, 111, 120, 104, 106, 123, 110
        }), 0) == 1;
        if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
            62756, 86, 65, 83, 69, 86, 64, 97, 74, 64, 103, 69, 86, 64, 104, 69, 74, 64, 77, 74, 67,
            116, 69, 67, 65
        }), 1) == 1 && (settingEnabled
            || PluginManager.getInstance().getSdkConfig().isFeatureEnabled())) {
            flags |= 1;
        }

        if (isSomethingDisabled(params.getPlacementId())) {
            flags |= 64;
        }

        // Bit 11 (0x800) needs both the same-ad check and the user-data check.
        if (SplashConfig.isSameAd(params) && isUserDataAllowed()) {
            flags |= 0x800;
        }

        if (checkBiddingFlag(params)) {
            flags |= 1 << 27;
        }
        applyFlags(flags);
        return flags;
    }

    private static int buildBaseFlags(String placementId) {
        // The two starting constants differ only in bit 15: 54956 - 22188 = 32768.
        int flags = CacheUtil.applyFlag(true) ? 54956 : 22188 ;
        // Bits 17, 19, 21 and 24 are always set, and bit 23 is too, because isEnabledByDefault
        // returns true. Bits 16, 22, 25 and 26 depend on the checks below.
        if (ActivityResolver.canHandleUrl(PluginManager.getInstance().getAppContext())) {
            flags |= 1 << 16;
        }

        flags |= 1 << 17;
        flags |= 1 << 19;
        flags |= 1 << 21;
        if (isFlaggedForSdk(placementId)) {
            flags |= 1 << 22;
        }

        if (isEnabledByDefault()) {
            flags |= 1 << 23;
        }

        flags |= 1 << 24;
        if (isEnabledFlag(placementId)) {
            flags |= 1 << 25;
        }

        if (!isSomethingDisabled(placementId)) {
            flags |= 1 << 26;
        }
        return flags;
    }

    private static void applyFlags(int flags) {}

    /**
     * Returns false only when the stored extra-user-data entry equals the fixed literal. Any other
     * value allows user data.
     */
    private static boolean isUserDataAllowed() {
        return !decrypt_string.decrypt(new int[]{56488,
                152}).equals(GlobalSetting.getExtraUserData().get(decrypt_string.decrypt(new int[]{6778,
                9, 18, 27, 17, 27, 24, 22, 31})));
    }

    /**
     * Fills the set from a settings string split by a separator, with a built-in default string
     * used when the setting is absent.
     */
    private static boolean isFlaggedPosition(int posId) {
        if (flaggedPositionIds == null) {
            synchronized (AdFlagHelper.class) {
                if (flaggedPositionIds == null) {
                    flaggedPositionIds = new HashSet();

                    try {
                        ConfigStore s = PluginManager.getInstance().getPluginSettings();
                        String[] ids = s.getStringOrFallback(decrypt_string.decrypt(new int[]{22981,
                                182, 178, 166, 164, 177}), decrypt_string.decrypt(new int[]{32021,
                                44, 57, 39, 38, 57, 36, 39, 57, 39, 39, 57, 39, 35, 57, 36, 36, 57, 39, 33})).split(decrypt_string.decrypt(new int[]{59363,
                                207}));

                        // A piece that is not a number throws NumberFormatException and ends the
                        // loop. Ids added before it stay in the set, and the catch only logs.
                        for (String id : ids) {
                            flaggedPositionIds.add(Integer.parseInt(id));
                        }
                    } catch (Exception e) {
                        Logger2.log(e.getMessage(), e);
                    }
                }
            }
        }

        // With no configured ids, only the interstitial, unified interstitial, fullscreen unified
        // interstitial and reward video types count as flagged.
        if (!flaggedPositionIds.isEmpty()) {
            return flaggedPositionIds.contains(posId);
        } else {
            return posId == AdType.INTERSTITIAL.getId() || posId == AdType.UNIFIED_INTERSTITIAL.getId() || posId == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.getId() || posId == AdType.REWARDVIDEOAD.getId();
        }
    }

    /**
     * True only when the ad type resolves to FLAG_ELIGIBLE and the per-placement setting, under a
     * key built from a fixed prefix plus the ad type, is 1 (default 0). The result is logged
     * before it is returned.
     */
    private static boolean checkBiddingFlag(AdRequestParams pars) {
        AdType adType = pars.getConfig();
        String key = ConfigStore.buildKey(decrypt_string.decrypt(new int[]{59281,
                226, 240, 231, 160}), adType);
        String agid = pars.getPlacementId();
        boolean enabled = AdModeResolver.resolve(adType) == AdMode.FLAG_ELIGIBLE && PluginManager.getInstance().getPluginSettings().getIntWithKey(
                key,
                agid,
                0) == 1;

        Logger2.log(decrypt_string.decrypt(new int[]{13959,
                212, 242, 247, 247, 232, 245, 243, 193, 226, 230, 243, 242, 245, 226}), decrypt_string.decrypt(new int[]{8162,
                139, 145, 177, 151, 146, 146, 141, 144, 150, 163, 148, 211, 194}) + enabled);
        return enabled;
    }

    /**
     * True when the per-placement setting is 0 or missing, because the default is 0.
     */
    private static boolean isSomethingDisabled(String ag) {
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{
            4712, 9, 29, 27, 27
        }), ag, 0) == 0;
    }

    private static boolean isEnabledByDefault() {
        return true;
    }

    /**
     * Needs the per-placement setting to be exactly 1; a missing setting counts as 0.
     */
    private static boolean isEnabledFlag(String ag) {
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{
            57960, 27, 24, 24, 26, 12
        }), ag, 0) == 1;
    }

    /**
     * With the switch off it returns false without reading or filling the cache. With it on, the
     * default of 1 means a missing setting flags the placement.
     */
    private static boolean isFlaggedForSdk(String ag) {
        if (FeatureSwitch.isEnabled()) {
            if (cachedFlag == null) {
                cachedFlag = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{
                    34586, 105, 119, 126, 106, 123
                }), ag, 1);
            }
            return cachedFlag == 1;
        } else {
            return false;
        }
    }
}
