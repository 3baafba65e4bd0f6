/*
 * Decides, per ad type, whether a capability is switched on, and builds a status description for
 * an ad. isFeatureEnabled checks three things in turn: that the device is a tablet, a flag from
 * SettingsCache, and whether the type's code is in a set of ids parsed from plugin settings. The
 * flag and the id set are each read once, lazily, under double-checked locking on the class. They
 * are then kept in volatile static fields. describeAdState turns plugin and ad state into small
 * codes from 0 to 2, formats them with a report type, and pairs the text with the enabled result.
 */
package com.qq.e.comm.plugin.dynamic;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DeviceScreenUtil;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.SettingsCache;

import java.util.HashSet;
import java.util.Locale;

/**
 * 能力检查
 */
public class CapabilityChecker {

    /**
     * Null until the first call that passes the tablet check; after that it stays fixed for the
     * process, so later changes to the setting are not seen.
     */
    private static volatile Boolean sEnabled;
    /**
     * Ad type codes parsed once from plugin settings; the set is built in a local variable and
     * assigned only when complete, so readers never see it half filled.
     */
    private static volatile HashSet<Integer> enabledIds;

    private static int getReportType(AdInfo adInfo) {
        // An interstitial on slot index 4 reports as type 51; every other ad reports its loader's
        // own code.
        if (adInfo.getLoader() == AdType.INTERSTITIAL && adInfo.getSlotIndex() == 4) {
            return 51;
        }
        return adInfo.getLoader().getCode();
    }

    static Pair<Boolean, String> describeAdState(AdInfo adInfo, boolean etOrder) {
        boolean pluginEnabled = PluginManager.getInstance().getPluginDirectory().hasPrimaryOrientation();
        int adIntentionParam = 0;
        int priorityParam = 1;
        int adCacheParam = 0;
        // adCacheParam is 2 when the plugin directory has a primary orientation and 1 otherwise;
        // the switch below resets it to 0 for some types.
        if (pluginEnabled) {
            adCacheParam = 2;
        } else {
            adCacheParam = 1;
        }
        // Intention is 2 only when the ad has extra params and etOrder is false; in every other
        // case it is 1.
        if (adInfo.hasExtraParams() && !etOrder) {
            adIntentionParam = 2;
        } else {
            adIntentionParam = 1;
        }
        // For example, priority 3 with page index 1 gives 2; equal or lower priority leaves the
        // value at 1.
        if (adInfo.getPriority() > adInfo.getPageIndex()) {
            priorityParam = 2;
        }
        AdType adType = adInfo.getLoader();
        switch (adType) {
        case INTERSTITIAL:
        case UNIFIED_BANNER:
            priorityParam = 0;
            adCacheParam = 0;
            break;
        case SPLASH:
            // A splash ad with intention 2 returns early with a fixed description and skips the
            // formatted one.
            if (adIntentionParam == 2) {
                return new Pair<Boolean, String>(isFeatureEnabled(adType), decrypt_string.decrypt(new int[]{49670}));
            }
            adCacheParam = 0;
            break;
        default:
            break;
        }
        boolean enabled = isFeatureEnabled(adType);
        String structure = enabled ? decrypt_string.decrypt(new int[]{47589, 212, 192, 129, 192, 129, 192, 129, 192, 213, 215, 129})
                : decrypt_string.decrypt(new int[]{29999, 10, 75, 10, 75, 10, 75, 10, 31, 29, 75});
        // The four ints go into the pattern in this order. Example: a default-case ad with extra
        // params, etOrder false, priority 0, page index 0 and an orientation present formats 2, 1,
        // 2 and the loader code.
        String desc = String.format(Locale.getDefault(), structure,
                adIntentionParam, priorityParam, adCacheParam, getReportType(adInfo));
        return new Pair<Boolean, String>(enabled, desc);
    }

    public static boolean isFeatureEnabled(AdType adType) {
        if (!DeviceScreenUtil.isTablet()) {
            return false;
        }
        if (sEnabled == null) {
            synchronized (CapabilityChecker.class) {
                if (sEnabled == null) {
                    // Defaults to 1 when the setting is absent, so the capability counts as on
                    // unless the setting holds some other value.
                    sEnabled = SettingsCache.readInt(decrypt_string.decrypt(new int[]{53208, 168, 173, 177, 172}), decrypt_string.decrypt(new int[]{17422, 79, 94, 94}), 1) == 1;
                }
            }
        }
        if (!sEnabled) {
            return false;
        }
        if (enabledIds == null) {
            synchronized (CapabilityChecker.class) {
                if (enabledIds == null) {
                    HashSet<Integer> set = new HashSet<Integer>();

                    ConfigStore config = PluginManager.getInstance().getPluginSettings();
                    String strIds = config.getStringOrFallback(decrypt_string.decrypt(new int[]{64122, 10, 15, 19, 14, 27, 14}), decrypt_string.decrypt(new int[]{53322, 121, 102, 127, 102, 114, 102, 115}));
                    String[] ids = strIds.split(decrypt_string.decrypt(new int[]{32678, 138}));
                    for (String id : ids) {
                        // A piece that is not a number makes parseInt throw out of this method,
                        // which leaves enabledIds null so the next call tries again.
                        set.add(Integer.parseInt(id));
                    }
                    enabledIds = set;
                }
            }
        }
        return enabledIds.contains(adType.getCode());
    }
}
