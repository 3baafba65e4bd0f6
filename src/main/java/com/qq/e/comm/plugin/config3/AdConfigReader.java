/*
 * Reads ad tuning values (switches, counts, limits, durations, id lists, float settings) from the
 * plugin settings. Each value is picked by ad type and ad slot, and a fixed default applies when
 * nothing is found. For a given AdInfo, most resolvers try up to three layers in order: a key
 * chosen for the ad's type by one of the private key mappers, then a generic key for the slot,
 * then a parameter of the supplied GestureConfig or a hard-coded number. With a null AdInfo, only
 * plugin-wide settings are read. Two static fields hold shared state: a lazily cached switch, and
 * the time of the last check, which markCheckTime sets and isWithinInterval measures against. The
 * class ends with a helper that finds the first component whose view is visible enough and, when
 * asked, has been shown long enough.
 */
package com.qq.e.comm.plugin.config3;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextHelper;
import com.qq.ads.comm.plugin.util.ViewUtil;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.gesture.GestureConfig;

import java.util.Set;

/**
 * 按广告类型与广告位读取配置项，读取不到时回退到默认值
 */
public class AdConfigReader {

    //上一次进行校验的时间，单位：毫秒
    private static long lastCheckTimeMillis;
    //读取到的开关, -1: 未初始化 1:开启
    private static int cachedSwitch = -1;

    public static void reportStatus(final SensorTask status, final String msg) {
    }

    public static void reportEvent(final AdInfo adInfo, final SensorTask event, final String msg) {
    }

    public static void reportAlert(final AdInfo adInfo, final SensorTask alert, final String msg) {
    }

    /**
     * Maps the loader's ad type to the type-specific key that resolveFirstCount tries before its
     * generic key. The seven predicates are tested in a fixed order, so the first one that holds
     * picks the key. A type matching none of them gets null, and the caller then goes straight to
     * the generic key.
     */
    private static String getNativeKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{21186, 177, 177, 177, 182});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{3820, 159, 159, 159, 152, 179, 133, 132, 159});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{33004, 159, 159, 159, 152, 179, 133, 138, 159});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{53191, 180, 180, 180, 179, 152, 181, 162, 176, 166, 181, 163});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{7921, 130, 130, 130, 133, 174, 147, 144, 159, 159, 148, 131});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{7124, 167, 167, 167, 160, 139, 177, 172, 164, 166, 177, 167, 167});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{33323, 88, 88, 88, 95, 116, 69, 74, 95, 66, 93, 78});
        }

        // Reached only when no predicate holds; every caller tests for null before doing a
        // type-specific read.
        return null;
    }

    /**
     * Same seven-way mapping as getNativeKey, used by resolveSecondaryCount; null when the type
     * matches none of the predicates.
     */
    private static String getInterstitialKeyFromType(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{24838, 117, 117, 114, 107, 117, 89, 53});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{3997, 238, 238, 233, 240, 238, 194, 165});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{25919, 76, 76, 75, 82, 76, 96, 6});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{61702, 117, 117, 114, 107, 117, 89, 51});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{35676, 47, 47, 40, 49, 47, 3, 107});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{61110, 197, 197, 194, 219, 197, 233, 130});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{54024, 123, 123, 124, 101, 123, 87, 62});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by getIdList for its type-specific string read; null when no
     * predicate holds.
     */
    private static String getBannerKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{38920, 123, 108, 105, 112, 110, 109, 87, 59});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{6203, 72, 95, 90, 67, 93, 94, 100, 3});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{9914, 201, 222, 219, 194, 220, 223, 229, 131});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{35292, 175, 184, 189, 164, 186, 185, 131, 233});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{6104, 171, 188, 185, 160, 190, 189, 135, 239});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{2056, 123, 108, 105, 112, 110, 109, 87, 60});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{53725, 174, 185, 188, 165, 187, 184, 130, 235});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by resolveSplashCount; null when no predicate holds.
     */
    private static String getSplashKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{56622, 93, 69, 75, 72, 75, 93, 113, 29});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{21168, 195, 219, 213, 214, 213, 195, 239, 136});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{59609, 170, 178, 188, 191, 188, 170, 134, 224});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{57321, 154, 130, 140, 143, 140, 154, 182, 220});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{26633, 122, 98, 108, 111, 108, 122, 86, 62});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{54690, 209, 201, 199, 196, 199, 209, 253, 150});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{10084, 23, 15, 1, 2, 1, 23, 59, 82});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by resolveBaseCount; null when no predicate holds.
     */
    private static String getDrawKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{37334, 165, 189, 165, 162, 162});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{42274, 81, 73, 81, 86, 86, 125, 75, 74, 81});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{8473, 106, 114, 106, 109, 109, 70, 112, 127, 106});
        } else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{34959, 252, 228, 252, 251, 251, 208, 253, 234, 248, 238, 253, 235});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{13651, 32, 56, 32, 39, 39, 12, 49, 50, 61, 61, 54, 33});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{25005, 222, 198, 222, 217, 217, 242, 200, 213, 221, 223, 200, 222, 222});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{11898, 9, 17, 9, 14, 14, 37, 20, 27, 14, 19, 12, 31});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by resolveStepCount, which feeds both getFallbackLimit and
     * resolveTimeoutCount; null when no predicate holds.
     */
    private static String getRewardKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{58090, 153, 153, 153});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{15078, 149, 149, 149, 185, 143, 142, 149});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{54876, 47, 47, 47, 3, 53, 58, 47});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{816, 67, 67, 67, 111, 66, 85, 71, 81, 66, 84});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{34016, 147, 147, 147, 191, 130, 129, 142, 142, 133, 146});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{20456, 155, 155, 155, 183, 141, 144, 152, 154, 141, 155, 155});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{64287, 108, 108, 108, 64, 113, 126, 107, 118, 105, 122});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by resolveRemoteCount; null when no predicate holds.
     */
    private static String getFeedKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{29281, 18, 10, 18, 21, 12});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{21084, 47, 55, 47, 40, 49, 3, 53, 52, 47});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{61418, 153, 129, 153, 158, 135, 181, 131, 140, 153});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{57920, 51, 43, 51, 52, 45, 31, 50, 37, 55, 33, 50, 36});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{33253, 150, 142, 150, 145, 136, 186, 135, 132, 139, 139, 128, 151});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{52996, 119, 111, 119, 112, 105, 91, 97, 124, 116, 118, 97, 119, 119});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{32151, 228, 252, 228, 227, 250, 200, 249, 246, 227, 254, 225, 242});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by resolveMinCount; null when no predicate holds.
     */
    private static String getVideoKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{13716, 231, 241, 230, 251, 245, 231, 203, 167});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{3482, 233, 255, 232, 245, 251, 233, 197, 162});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{30428, 175, 185, 174, 179, 189, 175, 131, 229});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{39226, 73, 95, 72, 85, 91, 73, 101, 15});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{53942, 197, 211, 196, 217, 215, 197, 233, 129});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{39603, 192, 214, 193, 220, 210, 192, 236, 135});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{25043, 160, 182, 161, 188, 178, 160, 140, 229});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used by isEnabledByConfig for its first switch lookup; null when no
     * predicate holds.
     */
    private static String getStateKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{3927, 36, 33, 54, 34, 48, 48, 8, 100});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{43989, 166, 163, 180, 160, 178, 178, 138, 237});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{2501, 182, 179, 164, 176, 162, 162, 154, 252});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{10761, 122, 127, 104, 124, 110, 110, 86, 60});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{12708, 215, 210, 197, 209, 195, 195, 251, 147});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{34447, 252, 249, 238, 250, 232, 232, 208, 187});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{57658, 73, 76, 91, 79, 93, 93, 101, 12});
        }

        return null;
    }

    /**
     * Same seven-way mapping, used only by getRemoteValue, which has no generic fallback key; null
     * when no predicate holds.
     */
    private static String getUnifiedKey(AdType adType) {
        if (adType.isSplash()) {
            return decrypt_string.decrypt(new int[]{3546, 174, 169, 174, 169, 170, 185, 174, 133, 169, 170, 182, 187, 169, 178});
        } else if (adType.isBanner()) {
            return decrypt_string.decrypt(new int[]{6156, 120, 127, 120, 127, 124, 111, 120, 83, 101, 100, 127});
        } else if (adType.isInterstitial()) {
            return decrypt_string.decrypt(new int[]{30043, 47, 40, 47, 40, 43, 56, 47, 4, 50, 61, 40});
        }else if (adType.isNativeExpress()) {
            return decrypt_string.decrypt(new int[]{25257, 221, 218, 221, 218, 217, 202, 221, 246, 219, 204, 222, 200, 219, 205});
        } else if (adType.isUnifiedNative()) {
            return decrypt_string.decrypt(new int[]{4283, 207, 200, 207, 200, 203, 216, 207, 228, 217, 218, 213, 213, 222, 201});
        } else if (adType.isRewardVideo()) {
            return decrypt_string.decrypt(new int[]{1188, 208, 215, 208, 215, 212, 199, 208, 251, 194, 193, 193, 192});
        } else if (adType.isFullScreenVideo()) {
            return decrypt_string.decrypt(new int[]{50831, 251, 252, 251, 252, 255, 236, 251, 208, 225, 238, 251, 230, 249, 234});
        }

        return null;
    }

    /**
     * Decides a feature switch in three tiers: the type-specific key from getStateKey, then the
     * generic key for the slot, then a parameter of the config. Unlike the count resolvers, a tier
     * is accepted as soon as its value is zero or more, so an explicit 0 stops the search and
     * disables the feature.
     */
    public static boolean isEnabledByConfig(AdInfo adInfo, GestureConfig config) {
        int loadSwitch;
        String key = decrypt_string.decrypt(new int[]{46333, 142, 139, 156, 136, 154, 154});
        String tag = decrypt_string.decrypt(new int[]{47298, 165, 166, 182, 157, 182, 163, 165, 157, 177, 167, 172, 177, 173, 176});
        // Without an AdInfo there is no slot or type, so only the plugin-wide value is read. If it
        // is -1, the config parameter decides below.
        if (adInfo == null) {
            loadSwitch = PluginManager.getInstance().getPluginSettings().getInt(key, -1);
        } else {
            String typeKey = getStateKey(adInfo.getLoader());
            if (typeKey != null) {
                loadSwitch = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                // The test here is >= 0 rather than > 0, because 0 is a real "off" answer and must
                // not fall through to the generic key.
                if (loadSwitch >= 0) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{43708, 118523, 124092, 118523, 74013, 119083, 117907, 130714, 128154, 251, 124355, 122772, 105132, 128478, 117437, 128444, 129999, 134, 156, 153, 207, 144, 156, 129664, 134, 156, 153, 207, 105133}), typeKey, loadSwitch);
                    // Only 1 means enabled; 0, 2 or any other non-negative value returns false.
                    return loadSwitch == 1;
                }
            }

            // Reached when the type maps to no key or its value is negative. The generic value is
            // then judged by the shared test below.
            loadSwitch = SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }

        // Example: type key unset (-1) and generic key 0 gives false here. If both are -1, the
        // config parameter is used.
        if (loadSwitch >= 0) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{55771, 114076, 104411, 114076, 86650, 107084, 114676, 101885, 100349, 156, 104100, 109811, 125387, 113120, 100059, 100520, 225, 251, 254, 168, 247, 251, 100839, 225, 251, 254, 168, 125386}), key, loadSwitch);
            return loadSwitch == 1;
        } else {
            // The default of 1 means a config that lacks this parameter enables the feature.
            loadSwitch = config.params.optInt(decrypt_string.decrypt(new int[]{18550, 20, 17}), 1);
            Logger2.log(tag, decrypt_string.decrypt(new int[]{30246, 70241, 79910, 70241, 69641, 74240, 75776, 97, 130439, 69041, 80217, 66318, 83510, 98, 117, 106, 75236, 70486, 75290, 70704, 75642, 75955, 75290, 28, 6, 3, 85, 83511}), loadSwitch);
            return loadSwitch == 1;
        }
    }

    /**
     * 读取开关，首次读取后缓存
     */
    public static boolean isSwitchEnabled() {
        // cachedSwitch starts at -1, so the first call reads the setting with default 1 and later
        // calls reuse the stored number without rereading. If the setting itself holds -1, the
        // cache never leaves its unset state and every call reads again. Only the value 1 counts
        // as enabled.
        if (cachedSwitch == -1) {
            cachedSwitch = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{22898, 1, 16, 21, 7, 0}), 1);
        }
        return cachedSwitch == 1;
    }

    /**
     * Both branches pass 500 as the default. Given an AdInfo, the slot-aware overload of getInt is
     * used so a per-slot value can take precedence.
     */
    public static int getRequestTimeout(AdInfo adInfo) {
        String key = decrypt_string.decrypt(new int[]{15677, 78, 73, 94, 75, 84, 80});
        if(adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, 500);
        }
        // Goes straight to plugin settings with the slot, without the ad's own config object,
        // unlike the SettingsCache reads elsewhere in this class.
        return PluginManager.getInstance().getPluginSettings().getInt(key,adInfo.getAdSlot(), 500);
    }

    /**
     * With an AdInfo, SettingsCache is given the slot and the ad's config. Either path returns -1
     * when nothing is configured, so callers must treat -1 as "no value".
     */
    public static int getMaxCount(AdInfo adInfo) {
        String key = decrypt_string.decrypt(new int[]{62935, 164, 191, 182, 188, 178, 136, 186, 184, 179, 178, 136, 180, 184, 185, 163, 165, 184, 187});
        if(adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, -1);
        }else{
            return SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }
    }

    /**
     * Same shape as getRequestTimeout, but with a default of 50 for both the global and the
     * per-slot read.
     */
    public static int getPluginLimit(AdInfo adInfo) {
        String key = decrypt_string.decrypt(new int[]{25649, 66, 69, 82, 71, 92, 67});
        if(adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, 50);
        }else{

            return PluginManager.getInstance().getPluginSettings().getInt(key, adInfo.getAdSlot(), 50);
        }
    }

    /**
     * A null AdInfo reads a plugin-wide value with default 3 and scales it from seconds to
     * milliseconds, giving 3000. Otherwise the per-slot read in getDurationMillis is used.
     */
    public static long getLimitValue(AdInfo adInfo) {
        if(adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{59314, 220, 199, 193, 223, 219}), 3) * 1000L;
        }else{
            return getDurationMillis(adInfo.getAdSlot());
        }
    }

    public static long getDurationMillis(String posId) {
        // The stored value is in whole seconds. Multiplying by the long literal 1000L promotes the
        // product to long before it is formed, so 3,000,000 seconds gives 3,000,000,000 ms instead
        // of overflowing int. The default of 3 gives 3000.
        String key = decrypt_string.decrypt(new int[]{54942, 240, 235, 237, 243, 247});

        // 将秒为单位的数据转化成毫秒计数
        return PluginManager.getInstance().getPluginSettings().getInt(key, posId, 3) * 1000L;
    }

    /**
     * 读取分隔的整数列表，读取或解析失败时返回 {0}
     */
    public static int[] getIdList(AdInfo adInfo, GestureConfig config) {
        // The string form of -1 serves as the "not found" sentinel for every tier. A setting whose
        // stored text is exactly that value is therefore treated as absent, and the next source is
        // tried.
        String defValue = String.valueOf(-1);
        String result = defValue;
        String key = decrypt_string.decrypt(new int[]{41523, 64, 87, 82, 75, 85, 86});

        if (adInfo == null) {
            // A null AdInfo reads only the plugin-wide string before the config parameter is
            // tried.
            result = PluginManager.getInstance().getPluginSettings().getString(key, defValue);
            if (defValue.equals(result)) {

            }
        }else{
            // Type-specific key first. result still holds the sentinel at this point, so the read
            // happens whenever the ad type maps to a key.
            String adTypeKey = getBannerKey(adInfo.getLoader());
            if (defValue.equals(result) && adTypeKey != null) {
                result = SettingsCache.readStringForRequest(adTypeKey, adInfo.getAdSlot(), defValue, adInfo.getConfig());

                if (defValue.equals(result)) {

                }
            }

            if (defValue.equals(result)) {
                // Generic key for the slot, used only if the type-specific read found nothing.
                result = SettingsCache.readStringForRequest(key, adInfo.getAdSlot(), defValue, adInfo.getConfig());
                if (defValue.equals(result)) {

                }
            }
        }

        // Last source: a parameter of the config, which keeps the sentinel when absent.
        if (defValue.equals(result)) {
            result = config.params.optString(decrypt_string.decrypt(new int[]{64125, 31, 25}), defValue);
        }

        String[] spl;
        // Both the sentinel and an empty string skip splitting and end in the {0} result below.
        if (!defValue.equals(result) && !TextUtils.isEmpty(result)) {
            // String.split takes a regular expression and drops trailing empty pieces, so a
            // trailing separator adds no element.
            spl = result.split(decrypt_string.decrypt(new int[]{31232, 44}));
        } else {
            spl = null;
        }

        // Parsing is all-or-nothing. Any piece that Integer.parseInt rejects, such as one with
        // surrounding spaces or an empty piece between two separators, discards the partly filled
        // array and yields {0}. Two numeric pieces yield a two-element array in stored order.
        if (spl != null && spl.length != 0) {
            int[] idList = new int[spl.length];

            try {
                for (int i = 0; i < spl.length; i++) {
                    idList[i] = Integer.parseInt(spl[i]);
                }
            } catch (Exception ex) {
                return new int[]{0};
            }

            return idList;
        } else {
            return new int[]{0};
        }
    }

    /**
     * Returns -1 at once for a null AdInfo. Otherwise two reads are tried, both with default -1.
     */
    public static int getCachedCount(AdInfo adInfo) {
        if (adInfo == null) {
            return -1;
        }

        AdType adType = adInfo.getLoader();
        String key = decrypt_string.decrypt(new int[]{61597, 238, 246, 238, 233, 254, 235});
        int cacheCnt = -1;
        // The type-specific key is built by appending a separator and the type's name to the base
        // key, so each ad type gets its own entry without a mapper method. A negative result falls
        // back to the base key, and that read passes a null JsonWrapper instead of the ad's
        // config.
        cacheCnt = SettingsCache.readIntForRequest(key + decrypt_string.decrypt(new int[]{42079, 0}) + adType.getTypeName(), adInfo.getAdSlot(), -1, adInfo.getConfig());
        //先按广告类型拼接的key读取，读不到再读不区分类型的key
        return cacheCnt >= 0 ? cacheCnt : SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, (JsonWrapper)null);
    }

    /**
     * The fixed 140 applies only when resolveStepCount gives zero or less. Because its own
     * defaults are already 140, this needs a stored non-positive value. A positive stored count
     * always wins.
     */
    public static int getFallbackLimit(AdInfo adInfo) {
        int count = resolveStepCount(adInfo);
        if (count > 0) {
            return count;
        }

        int defaultCount = 140;
        Logger2.log(decrypt_string.decrypt(new int[]{14185, 14, 13, 29, 54, 29, 8, 14, 54, 26, 12, 7, 26, 6, 27}), decrypt_string.decrypt(new int[]{50594, 83016, 109456, 107121, 106981, 101282, 106981, 112087, 106733, 105220, 101085, 110730, 128434, 103678, 105271, 103838, 152, 130, 135, 209, 128435}), defaultCount);
        return defaultCount;
    }

    /**
     * Same chain as resolvePrimaryCount, but it ends in a fixed 1 instead of a config parameter.
     */
    public static int resolveDefaultCount(AdInfo adInfo) {
        int count = resolveFirstCount(adInfo);
        if (count > 0) {
            return count;
        }

        int defaultCount = 1;
        Logger2.log(decrypt_string.decrypt(new int[]{26385, 118, 117, 101, 78, 101, 112, 118, 78, 98, 116, 127, 98, 126, 99}), decrypt_string.decrypt(new int[]{55035, 87825, 112841, 110888, 111292, 104699, 111292, 83772, 114380, 114138, 111499, 104836, 107475, 124651, 100263, 100462, 100039, 193, 219, 222, 136, 124650}), defaultCount);
        return defaultCount;
    }

    /**
     * resolveFirstCount is tried first. If it gives zero or less, a config parameter with default
     * 1 decides, and that value is returned as is, even if it is not positive.
     */
    public static int resolvePrimaryCount(AdInfo adInfo, GestureConfig config) {
        int count = resolveFirstCount(adInfo);
        if (count > 0) {
            return count;
        }

        int defaultCount = config.params.optInt(decrypt_string.decrypt(new int[]{19269, 39, 38}), 1);
        Logger2.log(decrypt_string.decrypt(new int[]{45195, 236, 239, 255, 212, 255, 234, 236, 212, 248, 238, 229, 248, 228, 249}), decrypt_string.decrypt(new int[]{23191, 67848, 77704, 67969, 81616, 70807, 81616, 117584, 78496, 78262, 81895, 71144, 77759, 92807, 211, 196, 219, 67925, 81895, 68267, 80001, 68555, 66562, 68267, 173, 183, 178, 228, 92806}), defaultCount);
        return defaultCount;
    }

    /**
     * Reads a single config parameter with default -1 and logs it. No settings lookup is involved,
     * so the result does not depend on ad type or slot.
     */
    public static int readConfigValue(GestureConfig config) {
        int value = config.params.optInt(decrypt_string.decrypt(new int[]{41972, 128, 128, 135}), -1);
        Logger2.log(decrypt_string.decrypt(new int[]{26892, 107, 104, 120, 83, 120, 109, 107, 83, 127, 105, 98, 127, 99, 126}), decrypt_string.decrypt(new int[]{1121, 91660, 84577, 91660, 98125, 84717, 94016, 101811, 88775, 103017, 87133, 84766, 94537, 78961, 37, 50, 45, 87971, 90385, 87133, 91, 65, 68, 18, 78960}), value);
        return value;
    }

    /**
     * Chains resolveRemoteCount, whose generic default is -1. With nothing configured, this
     * therefore falls through to the config parameter, default 60.
     */
    public static int resolveIntervalCount(AdInfo adInfo, GestureConfig config) {
        int count = resolveRemoteCount(adInfo);
        if (count > 0) {
            return count;
        }

        int defaultCount = config.params.optInt(decrypt_string.decrypt(new int[]{5314, 182, 175}), 60);
        Logger2.log(decrypt_string.decrypt(new int[]{37930, 77, 78, 94, 117, 94, 75, 77, 117, 89, 79, 68, 89, 69, 88}), decrypt_string.decrypt(new int[]{33199, 123842, 118703, 123842, 69315, 119559, 123926, 120254, 118480, 128135, 111039, 235, 252, 227, 119405, 124127, 119187, 123833, 119027, 122682, 119187, 149, 143, 138, 220, 111038}), defaultCount);
        return defaultCount;
    }

    /**
     * Three tiers, each accepted only when positive: the type-specific key from getVideoKey, then
     * the generic key, then a config parameter. The last tier returns its value unchecked, so the
     * result can be -1 or 0 when nothing positive is configured. With a null AdInfo, only the
     * plugin-wide setting and the config parameter are consulted.
     */
    public static int resolveMinCount(AdInfo adInfo, GestureConfig config) {
        //第一个不行就拿第二个
        String key = decrypt_string.decrypt(new int[]{53559, 68, 82, 69, 88, 86, 68});
        String tag = decrypt_string.decrypt(new int[]{32369, 22, 21, 5, 46, 5, 16, 22, 46, 2, 20, 31, 2, 30, 3});
        int minCount = -1;
        if (adInfo == null) {
            minCount = PluginManager.getInstance().getPluginSettings().getInt(key, -1);
        }else{
            String typeKey = getVideoKey(adInfo.getLoader());
            if (typeKey != null) {
                minCount = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                // Strictly greater than zero: a stored 0 counts as unset, and the generic key is
                // tried next.
                if (minCount > 0) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{41390, 116201, 126894, 116201, 116398, 129161, 115800, 79057, 126673, 119942, 102846, 130764, 115119, 130734, 127197, 148, 142, 139, 221, 130, 142, 127378, 148, 142, 139, 221, 102847}), typeKey, minCount);
                    return minCount;
                }
            }

            minCount = SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }
        if (minCount > 0) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{41544, 116239, 126024, 116239, 116040, 129903, 116670, 79671, 126263, 120672, 103000, 115315, 130376, 127803, 114, 104, 109, 59, 100, 104, 127604, 114, 104, 109, 59, 103001}), key, minCount);
            return minCount;
        } else {
            // The default of -1 is returned unchanged when the parameter is missing; callers must
            // handle a non-positive result.
            minCount = config.params.optInt(decrypt_string.decrypt(new int[]{1303, 117, 111}), -1);
            Logger2.log(tag, decrypt_string.decrypt(new int[]{44279, 116912, 123639, 116912, 117751, 128464, 118774, 119322, 116993, 80131, 75606, 120672, 123784, 121311, 105703, 179, 164, 187, 130869, 117127, 130251, 118497, 130475, 127586, 130251, 205, 215, 210, 132, 105702}), minCount);
            return minCount;
        }
    }

    /**
     * Same three-tier order as resolveMinCount, but the type-specific key comes from getSplashKey.
     * Example: type key 0 and generic key 3 returns 3; both -1 with no config parameter returns
     * -1.
     */
    public static int resolveSplashCount(AdInfo adInfo, GestureConfig config) {
        //第一个不行就拿第二个
        String tag = decrypt_string.decrypt(new int[]{40574, 25, 26, 10, 33, 10, 31, 25, 33, 13, 27, 16, 13, 17, 12});
        String key = decrypt_string.decrypt(new int[]{32275, 96, 120, 118, 117, 118, 96});
        int splashCount;
        if (adInfo == null) {
            splashCount = PluginManager.getInstance().getPluginSettings().getInt(key, -1);
        } else {
            String typeKey = getSplashKey(adInfo.getLoader());
            if (typeKey != null) {
                splashCount = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                if (splashCount > 0) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{17208, 75647, 68920, 75647, 74808, 73527, 75470, 120391, 68679, 79376, 95016, 72794, 74553, 72760, 70219, 2, 24, 29, 75, 20, 24, 70404, 2, 24, 29, 75, 95017}), typeKey, splashCount);
                    return splashCount;
                }
            }

            splashCount = SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }
        if (splashCount > 0) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{61643, 103564, 114379, 103564, 104395, 109764, 103741, 91572, 114612, 99811, 114907, 102640, 110539, 106936, 241, 235, 238, 184, 231, 235, 106743, 241, 235, 238, 184, 114906}), key, splashCount);
            return splashCount;
        } else {
            splashCount = config.params.optInt(decrypt_string.decrypt(new int[]{27381, 151, 155}), -1);
            Logger2.log(tag, decrypt_string.decrypt(new int[]{62344, 104399, 114056, 104399, 103560, 110471, 102537, 101733, 104062, 91772, 96297, 100383, 113911, 100000, 115608, 204, 219, 196, 106570, 104184, 107444, 102814, 107220, 109853, 107444, 178, 168, 173, 251, 115609}), splashCount);
            return splashCount;
        }
    }

    /**
     * Chains resolveBaseCount, which already defaults to 45 when its generic key is missing. The
     * config parameter here, also defaulting to 45, is reached only for a stored non-positive
     * value.
     */
    public static int resolveLimitCount(AdInfo adInfo, GestureConfig config) {
        int count = resolveBaseCount(adInfo);
        if (count > 0) {
            return count;
        }

        int defaultCount = config.params.optInt(decrypt_string.decrypt(new int[]{62938, 174, 174}), 45);
        Logger2.log(decrypt_string.decrypt(new int[]{10511, 104, 107, 123, 80, 123, 110, 104, 80, 124, 106, 97, 124, 96, 125}), decrypt_string.decrypt(new int[]{20262, 77131, 65830, 77131, 116468, 70016, 121134, 73498, 65625, 80398, 98102, 98, 117, 106, 72932, 76374, 73498, 77104, 73338, 70067, 73498, 28, 6, 3, 85, 98103}), defaultCount);
        return defaultCount;
    }

    /**
     * Three-tier read like resolveMinCount, with the type-specific key from
     * getInterstitialKeyFromType. Here the final config parameter defaults to 2 instead of -1, so
     * an unconfigured ad gets 2.
     */
    public static int resolveSecondaryCount(AdInfo adInfo, GestureConfig config) {
        String tag = decrypt_string.decrypt(new int[]{17339, 220, 223, 207, 228, 207, 218, 220, 228, 200, 222, 213, 200, 212, 201});
        String key = decrypt_string.decrypt(new int[]{35606, 101, 101, 98, 123, 101});
        int intCount = -1;
        if (adInfo == null) {
            intCount = PluginManager.getInstance().getPluginSettings().getInt(key, -1);
        }else{
            String typeKey = getInterstitialKeyFromType(adInfo.getLoader());
            if (typeKey != null) {
                intCount = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                if (intCount > 0) {
                    Logger2.log(tag, decrypt_string.decrypt(new int[]{32444, 72443, 78012, 72443, 126843, 71307, 71069, 72652, 78275, 68500, 85676, 74206, 73405, 74172, 77775, 134, 156, 153, 207, 144, 156, 77440, 134, 156, 153, 207, 85677}), typeKey, intCount);
                    return intCount;
                }
            }

            intCount = SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }

        if (intCount > 0) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{17513, 73774, 68201, 73774, 120238, 76894, 77640, 74009, 68374, 78145, 95353, 74834, 72553, 70938, 83, 73, 76, 26, 69, 73, 70741, 83, 73, 76, 26, 95352}), key, intCount);
            return intCount;
        } else {
            intCount = config.params.optInt(decrypt_string.decrypt(new int[]{38743, 53, 52}), 2);
            Logger2.log(tag, decrypt_string.decrypt(new int[]{56484, 112867, 103076, 112867, 85347, 111763, 112517, 113108, 103387, 108940, 126132, 224, 247, 232, 102246, 113108, 101528, 114354, 101880, 98865, 101528, 158, 132, 129, 215, 126133}), intCount);
            return intCount;
        }
    }

    /**
     * Shares resolveStepCount with getFallbackLimit. The only difference is that the last-resort
     * value comes from a config parameter, default 140, instead of a constant.
     */
    public static int resolveTimeoutCount(AdInfo adInfo, GestureConfig config) {
        int count = resolveStepCount(adInfo);
        if (count > 0) {
            return count;
        }
        int defaultCount = config.params.optInt(decrypt_string.decrypt(new int[]{57403, 89, 77}), 140);
        Logger2.log(decrypt_string.decrypt(new int[]{49923, 100, 103, 119, 92, 119, 98, 100, 92, 112, 102, 109, 112, 108, 113}), decrypt_string.decrypt(new int[]{3895, 89256, 96808, 89121, 93040, 82231, 93040, 98114, 92792, 86417, 81992, 96799, 81703, 115, 100, 123, 89333, 92743, 89867, 93473, 89707, 86434, 89867, 13, 23, 18, 68, 81702}), defaultCount);
        return defaultCount;
    }

    /**
     * The type-specific value from getNativeKey is used only when positive. Otherwise the generic
     * value is returned without a positivity check, defaulting to 1 whether or not an AdInfo is
     * given. Callers apply their own > 0 test to the result.
     */
    private static int resolveFirstCount(AdInfo adInfo) {
        //第一个不行就拿第二个
        String key = decrypt_string.decrypt(new int[]{50792, 27, 27, 27, 28, 55, 9, 4, 4});
        if (adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, 1);
        }else{
            String typeKey = getNativeKey(adInfo.getLoader());
            if (typeKey != null) {
                int result = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                if (result > 0) {
                    Logger2.log(decrypt_string.decrypt(new int[]{58321, 182, 181, 165, 142, 165, 176, 182, 142, 162, 180, 191, 162, 190, 163}), decrypt_string.decrypt(new int[]{9960, 82607, 92392, 82607, 112431, 85727, 85449, 82840, 92567, 86976, 71416, 96650, 83689, 96744, 96155, 210, 200, 205, 155, 196, 200, 95956, 210, 200, 205, 155, 71417}), typeKey, result);
                    return result;
                }
            }

            // A stored 0 or negative generic value passes through as is, which lets callers such
            // as resolveDefaultCount substitute their own default.
            return SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), 1, adInfo.getConfig());
        }
    }

    /**
     * Same shape as resolveFirstCount, but with getFeedKey and a generic default of -1. An
     * unconfigured ad therefore yields -1 rather than a usable count.
     */
    private static int resolveRemoteCount(AdInfo adInfo) {
        //第一个不行就拿第二个
        String key = decrypt_string.decrypt(new int[]{21020, 111, 119, 111, 104, 113, 67, 125, 112, 112});
        if (adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, -1);
        }else{
            String typeKey = getFeedKey(adInfo.getLoader());
            if (typeKey != null) {
                int cnt = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                if (cnt > 0) {
                    Logger2.log(decrypt_string.decrypt(new int[]{9492, 115, 112, 96, 75, 96, 117, 115, 75, 103, 113, 122, 103, 123, 102}), decrypt_string.decrypt(new int[]{21735, 79498, 72423, 79498, 121739, 67151, 78174, 65782, 72600, 74191, 91383, 68485, 79078, 68583, 66964, 221, 199, 194, 148, 203, 199, 66779, 221, 199, 194, 148, 91382}), typeKey, cnt);
                    return cnt;
                }
            }

            return SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }
    }

    /**
     * Same shape, using getDrawKey, with 45 as the default for both the global and the per-slot
     * generic read.
     */
    private static int resolveBaseCount(AdInfo adInfo) {
        //第一个不行就拿第二个
        String key = decrypt_string.decrypt(new int[]{48179, 64, 88, 64, 71, 71, 108, 82, 95, 95});
        if (adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, 45);
        } else {
            String typeKey = getDrawKey(adInfo.getLoader());
            if (typeKey != null) {
                int result = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                if (result > 0) {
                    Logger2.log(decrypt_string.decrypt(new int[]{62023, 32, 35, 51, 24, 51, 38, 32, 24, 52, 34, 41, 52, 40, 53}), decrypt_string.decrypt(new int[]{24638, 66131, 77374, 66131, 125420, 81560, 128566, 77826, 77633, 70934, 86062, 81756, 65599, 81726, 78157, 4, 30, 27, 77, 18, 30, 77826, 4, 30, 27, 77, 86063}), typeKey, result);
                    return result;
                }
            }

            return SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), 45, adInfo.getConfig());
        }
    }

    /**
     * Same shape, using getRewardKey, with 140 as the default for both the global and the per-slot
     * generic read.
     */
    private static int resolveStepCount(AdInfo adInfo) {
        //第一个不行就拿第二个
        String key = decrypt_string.decrypt(new int[]{24868, 87, 87, 87, 123, 69, 72, 72});
        if (adInfo == null) {
            return PluginManager.getInstance().getPluginSettings().getInt(key, 140);
        } else {
            String typeKey = getRewardKey(adInfo.getLoader());
            if (typeKey != null) {
                int result = SettingsCache.readIntForRequest(typeKey, adInfo.getAdSlot(), -1, adInfo.getConfig());
                if (result > 0) {
                    Logger2.log(decrypt_string.decrypt(new int[]{5496, 31, 28, 12, 39, 12, 25, 31, 39, 11, 29, 22, 11, 23, 10}), decrypt_string.decrypt(new int[]{52490, 108877, 99082, 108877, 114047, 108613, 103340, 98933, 112674, 130330, 103016, 109835, 102922, 105593, 48, 42, 47, 121, 38, 42, 105782, 48, 42, 47, 121, 130331}), typeKey, result);
                    return result;
                }
            }

            return SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), 140, adInfo.getConfig());
        }
    }

    /**
     * True for zero and every positive value; false for -1 and below.
     */
    public static boolean isNonNegative(int value) {
        return value > -1;
    }

    /**
     * 检验是否在校验的时间间隔之内
     *
     * @return true=在间隔范围之内（即未超时） false=超出了间隔范围
     */
    public static boolean isWithinInterval(long interval) {
        // lastCheckTimeMillis is 0 until markCheckTime runs, so before the first mark the elapsed
        // time equals the current epoch time and the check is false for any ordinary interval. The
        // comparison is strict: marked at T with interval 500, a call at T+499 is inside and a
        // call at T+500 is outside. A clock set backwards makes the difference negative, which
        // also counts as inside.
        if (System.currentTimeMillis() - lastCheckTimeMillis < interval) {
            Logger2.log(decrypt_string.decrypt(new int[]{61876, 211, 208, 192, 235, 192, 213, 211, 235, 199, 209, 218, 199, 219, 198}), decrypt_string.decrypt(new int[]{41817, 116510, 126297, 116510, 118, 114996, 126297, 114996, 76958, 126423, 80840, 122136}));
            return true;
        }
        return false;
    }

    /**
     * 标记本次校验的时间
     */
    public static void markCheckTime() {
        // Call this once a check has been done, so later isWithinInterval calls measure from now.
        // The field is static, so one mark applies to every caller in the process.
        lastCheckTimeMillis = System.currentTimeMillis();
    }

    /**
     * adInfo is dereferenced without a null test, so callers must pass one. Returns -1 when
     * getUnifiedKey has no key for the type, the same value the per-request read is given as its
     * default.
     */
    public static int getRemoteValue(final AdInfo adInfo) {
        String key = getUnifiedKey(adInfo.getLoader());
        if (key != null) {
            return SettingsCache.readIntForRequest(key, adInfo.getAdSlot(), -1, adInfo.getConfig());
        }
        return -1;
    }

    public static float getPercentSetting() {
        // The setting is stored as text, with a text default, and parsed here. 0.0f is passed to
        // TextHelper as the fallback number.
        String value = PluginManager.getInstance().getPluginSettings().getString(decrypt_string.decrypt(new int[]{63344, 3, 4, 4, 25, 29, 21, 20, 47, 4}), decrypt_string.decrypt(new int[]{35356, 44, 50, 46}));
        return TextHelper.parseFloatOrDefault(value, 0.0f);
    }

    public static float getRatioSetting() {
        // Same pattern as getPercentSetting with its own key and text default; 0.0f is again the
        // fallback passed to the parser.
        String value = PluginManager.getInstance().getPluginSettings().getString(decrypt_string.decrypt(new int[]{55517, 174, 169, 169, 180, 176, 184, 185, 130, 174}), decrypt_string.decrypt(new int[]{23158, 70, 88, 67}));
        return TextHelper.parseFloatOrDefault(value, 0.0f);
    }

    /**
     * Returns the first component that passes isViewExposed, in the set's iteration order, which
     * an unordered Set does not fix. Returns null for an empty set or when none qualify. The
     * percent and duration are passed through unchanged.
     */
    public static BaseComponent findFirstExposedView(Set<BaseComponent> views, int exporePercent, int duration) {
        for(BaseComponent v : views) {
            if(isViewExposed(v, exporePercent, duration)) {
                return v;
            }
        }
        return null;
    }

    /**
     * A null component, or one whose getView returns null, never counts as exposed.
     */
    private static boolean isViewExposed(BaseComponent xview, int exporePercent, int duration) {
        if (xview != null) {
            View v = xview.getView();

            if (v != null) {
                // The visible-percent check runs first and short-circuits, so the timed check
                // below is reached only for views that are visible enough.
                if (!ViewUtil.checkVisiblePercent(v.getContext(), v, exporePercent, true)) {
                    return false;
                }

                // A duration of zero or less means visibility alone is enough.
                if (duration <= 0) {
                    return true;
                }

                // Pair is raw, so first is cast to Boolean below and only second is logged.
                Pair pair = ViewUtil.checkExposureDuration(v, duration);
                Logger2.debug(decrypt_string.decrypt(new int[]{59112, 143, 140, 156, 183, 156, 137, 143, 183, 155, 141, 134, 155, 135, 154}), decrypt_string.decrypt(new int[]{31532, 127879, 127658, 69114, 69880, 79015, 99382}) + pair.second);
                //返回值与 pair.first 相反
                return !(Boolean) pair.first;
            }
        }

        return false;
    }
}
