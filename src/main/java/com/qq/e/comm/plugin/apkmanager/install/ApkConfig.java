/*
 * Reads integer levels from the plugin settings, where a stored value above a threshold is not
 * used directly but is passed as a key to ConfigSwitch to get the real level. resolveAdLevel keeps
 * its last result, the ad it was computed for and, on the ConfigSwitch path, a matching level name
 * in static fields that getCachedLevelName reads back. The two private getters feed the boolean
 * checks, so each check reads the settings again on every call.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.ConfigSwitch;

import java.util.HashMap;
import java.util.Map;

public class ApkConfig {
    /**
     * Starts at Integer.MIN_VALUE, which fails the ">= 1" test in resolveAdLevel, so the first
     * call always reads the settings.
     */
    private static int cachedLevel = Integer.MIN_VALUE;
    private static AdInfo cachedAd;
    /**
     * Only written on the ConfigSwitch path of resolveAdLevel; the other paths leave the earlier
     * value in place.
     */
    private static String cachedLevelName = null;
    private static Map<Integer, String> levelNames;

    public static final int getDefaultLevel() {
        // Stored values up to 10 are the level itself; a larger value such as 25 is read as the
        // ConfigSwitch key "25", with default 0.
        int level = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{21064,34,61,59,37,43}), 0);
        if (level <= 10) {
            return level;
        }
        return ConfigSwitch.getInstance().getIntValue(String.valueOf(level), 0);
    }

    public static int resolveAdLevel(AdInfo info) {
        int[] iArr = {59953,80,85,82,85,69};
        int[] iArr2 = {23267,162,162};
        int[] iArr3 = {19295,30,29};
        int[] iArr4 = {58509,204,206};
        int[] iArr5 = {58255,206,203};
        // A result of 1 or more is kept for the ad it was resolved for; another ad, or a result of
        // 0 or below, is resolved again.
        if (cachedLevel >= 1 && cachedAd == info) {
            return cachedLevel;
        }
        ConfigStore config = PluginManager.getInstance().getPluginSettings();
        String adSlot = info.getAdSlotId();
        // Per-slot lookup with default 4, so a slot with no entry resolves to 4.
        int level = config.getIntWithKey(decrypt_string.decrypt(iArr), adSlot, 4);
        // Values above 10000 are switch keys, e.g. 10005 reads key "10005" from the ad's config
        // with default 4.
        if (level > 10000) {
            String levelStr = String.valueOf(level);
            level = ConfigSwitch.getInstance().getIntValue(info.getAdConfig(), levelStr, 4);
            // Built once and then shared by all later calls; only levels 1 to 4 have names, so any
            // other level sets the cached name to null.
            if (levelNames == null) {
                levelNames = new HashMap<>();
                levelNames.put(1, decrypt_string.decrypt(iArr2));
                levelNames.put(2, decrypt_string.decrypt(iArr3));
                levelNames.put(3, decrypt_string.decrypt(iArr4));
                levelNames.put(4, decrypt_string.decrypt(iArr5));
            }
            cachedLevelName = levelNames.get(Integer.valueOf(level));
        }
        cachedLevel = level;
        cachedAd = info;
        return level;
    }

    private static int getSecondaryLevel() {
        // The threshold is 3 here, not 10, and the default is 2, so a stored 3 is returned as is
        // while a stored 4 becomes the key "4".
        int level = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{6336,178,164,165,163}), 2);
        if (level <= 3) {
            return level;
        }
        return ConfigSwitch.getInstance().getIntValue(String.valueOf(level), 2);
    }

    private static int getPolicyLevel() {
        int level = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{24998,212,210,207,199,197}), 0);
        if (level <= 3) {
            return level;
        }
        return ConfigSwitch.getInstance().getIntValue(String.valueOf(level), 0);
    }

    public static int getLevelForAd(AdInfo info) {
        // Math.max keeps the result at least 1, e.g. a stored 0 or -2 gives 1; a slot with no
        // entry gives 3.
        return Math.max(1, PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{30555,58,63,58,56,47}), info.getAdSlotId(), 3));
    }

    public static boolean isLevelNotOne() {
        return getSecondaryLevel() != 1;
    }

    public static boolean isLevelTwo() {
        return getSecondaryLevel() == 2;
    }

    public static final boolean isLevelOneOrThree() {
        int level = getPolicyLevel();
        // Level 3 passes both this check and isLevelTwoOrThree, so 1 and 2 each enable one check
        // and 3 enables both.
        return level == 1 || level == 3;
    }

    public static final boolean isLevelTwoOrThree() {
        int level = getPolicyLevel();
        return level == 2 || level == 3;
    }

    public static int getFeatureLevel() {
        int level = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{49627,169,178,186,191,184}), 0);
        if (level <= 10) {
            return level;
        }
        return ConfigSwitch.getInstance().getIntValue(String.valueOf(level), 0);
    }

    public static String getCachedLevelName() {
        return cachedLevelName;
    }
}
