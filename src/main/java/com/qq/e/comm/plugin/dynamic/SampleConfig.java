/*
 * Reads per-request sampling and count settings for an ad. Keys are formed by appending a fixed
 * separator and the loader's name to a base key, so each setting can differ per ad type.
 * resolveAdCount combines the sampling rate with the ad's template type into one result. The count
 * getters read integers through readCountConfig with their own defaults.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.Random;

/**
 * 抽样配置
 */
public class SampleConfig {

    /**
     * Created lazily on the first call that has sampling on.
     */
    private static Random random;

    /**
     * @return -1：未开启且无模版值；0：被抽样掉；否则为模版值（至少为 1）
     */
    public static int resolveAdCount(AdInfo info, AdData ad) {
        String sk = decrypt_string.decrypt(new int[]{46775, 196, 220, 196, 212, 199, 197, 212});
        int sc = SettingsCache.readIntForRequest(buildConfigKey(info, sk), info.getAdSlot(), 0, info.getConfig());
        if (sc > 0) {
            // 抽样已开启
            if (random == null) {
                random = new Random();
            }
            // nextInt(100) yields 0 to 99, and the ad is dropped when the draw exceeds sc; sc 30
            // keeps draws 0 to 30, about 31 in 100. Values of 100 or more never drop.
            if (sc < 100 && random.nextInt(100) > sc) {
                // 被抽样掉了
                return 0;
            }
            // A kept ad with no data or a non-positive template type counts as 1, so a kept ad
            // never returns 0.
            if (ad == null) {
                return 1;
            }
            int tc = ad.getTemplateType();
            return tc > 0 ? tc : 1;
        }
        if (ad != null) {
            int templateType = ad.getTemplateType();
            // Without sampling, a template value of zero or below becomes -1, so 0 still only
            // means sampled out.
            return templateType > 0 ? templateType : -1;
        }
        return -1;
    }

    static int getExposureLimit(AdInfo info) {
        // Defaults to 0 when neither key is set.
        return readCountConfig(info, decrypt_string.decrypt(new int[]{15040, 164, 172, 163, 180, 165}), 0);
    }

    public static int getFallbackCount(AdInfo info) {
        // Defaults to 8 when neither key is set.
        return readCountConfig(info, decrypt_string.decrypt(new int[]{30992, 116, 124, 115, 100, 116}), 8);
    }

    // 先读取按广告类型区分的配置，没有时再读取通用配置
    private static int readCountConfig(AdInfo info, String key, int def) {
        String sk = buildConfigKey(info, key);
        int result = PluginManager.getInstance().getPluginSettings().getIntWithKey(sk, info.getAdSlot(), -1);
        // A stored negative value on the type-specific key is treated the same as a missing one.
        if (result < 0) {
            result = PluginManager.getInstance().getPluginSettings().getIntWithKey(key, info.getAdSlot(), def);
        }
        return result;
    }

    private static String buildConfigKey(AdInfo info, String k2) {
        return k2 + decrypt_string.decrypt(new int[]{17006, 49}) + info.getLoader().getName();
    }

    public static int getPreferredCount(AdInfo info) {
        String key = decrypt_string.decrypt(new int[]{37559, 196, 220, 196, 212, 214, 212, 212, 195});
        // Defaults to 0 when the setting is missing.
        return SettingsCache.readIntForRequest(buildConfigKey(info, key), info.getAdSlot(), 0, info.getConfig());
    }

}
