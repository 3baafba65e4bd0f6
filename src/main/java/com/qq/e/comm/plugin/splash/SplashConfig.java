/*
 * Reads splash settings per ad slot from the plugin's ConfigStore and from SettingsCache, applying
 * fixed defaults and clamping ranges, and writes back a request timeout and a few cached flags.
 * Most methods are independent lookups. The exceptions share the static fields: setTimeout records
 * the last requested value in mode and lazily loads the lower bound timeoutMillis, and
 * getRequestTimeout later reads mode as one of its state bits. reportSplashEvents first runs
 * reportExposure and then clears several cached entries for the ad.
 */
package com.qq.e.comm.plugin.splash;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

public class SplashConfig {
    /**
     * The splash ad type id as a string, passed as the client argument to every SettingsCache read
     * and write here.
     */
    private static final String clientId = String.valueOf(AdType.SPLASH.getId());
    /**
     * Last raw value given to setTimeout, stored before any check, so zero or negative values land
     * here too; getRequestTimeout treats any non-zero value as state bit 2.
     */
    static int mode;
    /**
     * Lower bound for setTimeout; stays 0 until the first positive call loads it once from
     * settings.
     */
    private static int timeoutMillis;

    public static boolean isSameAd(AdRequestParams adRequestParams) {
        // Compares the request's expire time against the splash type id and is false for a null
        // request.
        return adRequestParams != null && adRequestParams.getExpireTime() == AdType.SPLASH.getId();
    }

    public static boolean isSplashEnabled() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{21598, 45, 61, 45, 48, 42}), 1) == 1;
    }

    static boolean isOfflineEnabled() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{8210, 97, 98, 126, 115, 97, 122, 94, 125, 115, 118, 119, 118, 87, 124, 99, 103, 119, 103, 119, 90, 119, 115, 118}), 0) == 1;
    }

    public static boolean isBlocked() {
        // The default is -1, so an absent setting counts as blocked.
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{48373, 134, 158, 134, 155, 144, 145}), -1) == -1;
    }

    static boolean isAutoLoad() {
        return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{60352, 179, 176, 172, 161, 179, 168, 150, 169, 164, 165, 175, 141, 164, 245, 131, 168, 165, 163, 171}), 1) == 1;
    }

    static boolean isMaterialCached(String adSlot) {
        return SettingsCache.readIntForKeyListened(decrypt_string.decrypt(new int[]{2184, 251, 228, 238, 253, 248}), clientId, adSlot, 0, null) == 1;
    }

    public static boolean isFileCached(String adSlot) {
        return SettingsCache.readIntForKey(decrypt_string.decrypt(new int[]{14475, 248, 248, 224, 251, 227, 238}), clientId, adSlot, 0) == 1;
    }

    static int getCacheStatus(String adSlot) {
        return SettingsCache.readIntForKeyListened(decrypt_string.decrypt(new int[]{41367, 228, 231, 228, 244}), clientId, adSlot, 0, null);
    }

    static int getCacheExpireSeconds(String adSlot) {
        // Falls back to 7200 when the slot has no value.
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{5182, 78, 87, 77}), adSlot, 7200);
    }

    static boolean isPosEnabled(String adSlot) {
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{3257, 221, 220, 220, 201, 245, 208, 215, 210, 230, 218, 214, 215, 223, 208, 203, 212}), adSlot, 0) == 1;
    }

    public static boolean isCacheable(AdItem adItem) {
        // Strict items are never cacheable, whatever the slot flag says; any non-zero flag value
        // counts as enabled.
        return adItem != null && !adItem.isStrict() && getCacheFlag(adItem.getAdSlot()) != 0;
    }

    public static boolean isPreloadReady(AdInfo adInfo) {
        // Needs a non-null bid text as well as the slot flag being exactly 1.
        return adInfo != null && adInfo.getBidInfo() != null && adInfo.getBidInfo().getText() != null && PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{24955, 8, 8, 22, 18}), adInfo.getAdSlot(), 0) == 1;
    }

    private static int getCacheFlag(String adSlot) {
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{53121, 242, 241, 237, 224, 242, 233, 210, 234, 232, 241, 210, 233, 238, 246, 197, 228, 237, 224, 248}), adSlot, 0);
    }

    /**
     * The cached string is expected to hold a mask and a timeout separated by a delimiter. The
     * configured timeout wins only when it is positive, the mask is non-negative and the mask
     * shares no bit with the current state (bit 1 for flag, bit 2 for a non-zero mode). Otherwise
     * the slot setting, default 3000, is used.
     */
    static int getRequestTimeout(boolean flag, String adSlot) {
        int timeout;
        String readString = SettingsCache.readString(decrypt_string.decrypt(new int[]{56146, 33, 61, 52, 38, 49}), clientId, adSlot, decrypt_string.decrypt(new int[]{8064}));
        int mask = 0;
        int configuredTimeout = -1;
        if (!TextUtils.isEmpty(readString)) {
            try {
                // A missing second part or a non-numeric value throws and is only logged;
                // configuredTimeout then stays -1, so the slot fallback is used.
                String[] split = readString.split(decrypt_string.decrypt(new int[]{23967, 179}));
                mask = Integer.parseInt(split[0]);
                configuredTimeout = Integer.parseInt(split[1]);
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }
        // The configured timeout applies only when none of the current state bits is masked out
        if (configuredTimeout <= 0 || mask < 0 || ((flag ? 1 : 0) + (mode != 0 ? 2 : 0) & mask) != 0) {
            // Example: mask 2, mode 1500, flag false gives (0+2)&2 = 2, so this branch runs; with
            // mask 1 the same state gives 0 and configuredTimeout is returned.
            timeout = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{47919, 92, 95, 67, 112, 67, 91, 70, 66, 74}), adSlot, 3000);
        } else {
            timeout = configuredTimeout;
        }
        return timeout;
    }

    static void setTimeout(int value) {
        mode = value;
        // Values of zero or below are logged and not persisted, though mode has already taken
        // them.
        if (value <= 0) {
            Logger2.log(decrypt_string.decrypt(new int[]{45257, 126921, 126086, 81228, 120127, 120127, 75190, 126267, 80759, 130803, 77329, 80749, 123125}), new Object[0]);
            return;
        }
        ConfigStore pluginSettings = PluginManager.getInstance().getPluginSettings();
        // The lower bound is read once; values outside 1..5000 become 1500.
        if (timeoutMillis <= 0) {
            int configured = pluginSettings.getInt(decrypt_string.decrypt(new int[]{23346, 65, 66, 94, 109, 94, 70, 91, 95, 87, 109, 95, 91, 92}), 1500);
            if (configured > 5000 || configured <= 0) {
                configured = 1500;
            }
            timeoutMillis = configured;
        }
        String decrypt = decrypt_string.decrypt(new int[]{24577, 81665, 80974, 126340, 67063, 67063, 128382, 78807, 77885, 123650, 79605, 77371, 90});
        int minimum = timeoutMillis;
        // Clamps into [timeoutMillis, 5000]: with a bound of 1500, 800 is stored as 1500 and 7000
        // as 5000, each with a warning.
        if (value < minimum) {
            GDTLogger.w(decrypt + timeoutMillis + decrypt_string.decrypt(new int[]{20581, 73, 69, 80, 85, 85, 85, 56, 110441, 69015, 68707, 122336, 79251, 79251, 115994, 121819, 73311}) + timeoutMillis + decrypt_string.decrypt(new int[]{59069, 208, 206, 120511}), null);
            value = minimum;
        } else if (value > 5000) {
            GDTLogger.w(decrypt + timeoutMillis + decrypt_string.decrypt(new int[]{41911, 155, 151, 130, 135, 135, 135, 234, 89275, 130629, 130993, 77362, 116289, 116289, 79560, 75785, 126349, 130, 135, 135, 135, 218, 196, 103349}), null);
            value = 5000;
        }
        pluginSettings.putValue(decrypt_string.decrypt(new int[]{46440, 27, 24, 4, 55, 4, 28, 1, 5, 13}), Integer.valueOf(value));
    }

    static int getTimeoutMillis(AdInfo adInfo) {
        String adSlot = adInfo.getAdSlot();
        JsonWrapper config = adInfo.getConfig();
        int readIntForRequest = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{16091, 168, 171, 183, 132, 190, 163, 171, 175, 178, 182, 190, 132, 190, 163, 171}), adSlot, 5, config);
        // A per-request value other than 5 is taken as seconds, so 3 becomes 3000. A result of
        // exactly 5, including the default, falls through to the slot setting, whose default is
        // 5000.
        if (readIntForRequest != 5) {
            return readIntForRequest * 1000;
        }
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{45352, 91, 88, 68, 119, 77, 80, 88, 92, 65, 69, 77}), adSlot, 5000);
    }

    static int getTimeoutLimit(String adSlot) {
        int intWithKey = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{5189, 54, 53, 41, 26, 41, 53, 49, 44, 40, 32}), adSlot, 5);
        // Values above 10000 are replaced by SplashUtil's override. Anything at or below -1 yields
        // -1, and the rest are multiplied by 100, so the default 5 gives 500.
        if (intWithKey > 10000) {
            intWithKey = SplashUtil.getTimeoutOverride();
        }
        if (intWithKey <= -1) {
            return -1;
        }
        return intWithKey * 100;
    }

    static void reportExposure(AdInfo adInfo) {
        int intWithKey = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{23340, 95, 92, 64, 115, 64, 92, 88, 69, 65, 73}), adInfo.getAdSlot(), 5);
        // For a slot value above 10000, that value as text is the key looked up in the ad's own
        // config (default 5), and the result is handed to SplashUtil.setTimeoutOverride.
        if (intWithKey > 10000) {
            SplashUtil.setTimeoutOverride(ConfigSwitch.getInstance().getInt(adInfo.getConfig(), String.valueOf(intWithKey), 5));
        }
    }

    static void reportSplashEvents(AdInfo adInfo) {
        if (adInfo != null) {
            reportExposure(adInfo);
            SettingsCache.CacheEditor newEditor = SettingsCache.newEditor();
            // One editor chains three integer entries reset to 0 and one string entry, then writes
            // them in a single commit.
            newEditor.addIntForKey(adInfo, clientId, decrypt_string.decrypt(new int[]{65270, 133, 134, 133, 149}), 0).addIntForKey(adInfo, clientId, decrypt_string.decrypt(new int[]{23135, 44, 51, 57, 42, 47}), 0).addString(adInfo, clientId, decrypt_string.decrypt(new int[]{62583, 4, 24, 17, 3, 20}), decrypt_string.decrypt(new int[]{25163})).addIntForKey(adInfo, clientId, decrypt_string.decrypt(new int[]{62747, 104, 104, 112, 107, 115, 126}), 0).commit();
        }
    }

    static double getScaleRatio(boolean primary, boolean secondary) {
        String key;
        // Picks one of four settings from the two flags. A positive setting is a percentage, so 90
        // gives 0.9.
        if (secondary) {
            if (primary) {
                key = decrypt_string.decrypt(new int[]{31422, 221, 214, 204, 216, 216, 205, 210});
            } else {
                key = decrypt_string.decrypt(new int[]{24159, 60, 55, 45, 51});
            }
        } else if (primary) {
            key = decrypt_string.decrypt(new int[]{42735, 140, 135, 157, 137, 137, 156});
        } else {
            key = decrypt_string.decrypt(new int[]{60885, 182, 189, 167});
        }
        int ratio = PluginManager.getInstance().getPluginSettings().getInt(key, 0);
        if (ratio > 0) {
            return ((double) ratio) / 100.0d;
        }
        // Without a positive setting: 0.95 when primary (regardless of secondary), 0.85 when only
        // secondary, and 0.75 when neither.
        if (primary) {
            return 0.95d;
        }
        return secondary ? 0.85d : 0.75d;
    }

    public static int getPriorityLevel(AdItem adItem) {
        if (adItem == null || adItem.isStrict()) {
            return 0;
        }
        int intWithKey = PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{30361, 234, 233, 245, 248, 234, 241, 202, 242, 240, 233, 201, 246, 234}), adItem.getAdSlot(), 3);
        // Only 0..4 is accepted; anything else, like the absent default, gives 3. Null or strict
        // items give 0 before the lookup.
        if (intWithKey < 0 || intWithKey > 4) {
            return 3;
        }
        return intWithKey;
    }
}
