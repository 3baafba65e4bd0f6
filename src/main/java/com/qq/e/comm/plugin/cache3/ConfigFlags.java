/*
 * Reads a fixed group of integer settings from the plugin settings store once, in the static
 * initializer, and exposes them as constant flags, timeouts, counts and bit masks. Both sampling
 * gates compare one random number drawn at class load against their own configured threshold, so
 * each gate is decided once per process. Two ID sets are parsed from delimited setting strings:
 * one decides whether an ID is allowed, the other whether it is white-listed. Only the two mask
 * checks read live state, the current config type's flags, on each call.
 */
package com.qq.e.comm.plugin.cache3;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;

import java.util.HashSet;
import java.util.Random;

class ConfigFlags {
    /**
     * Settings store that every static value below is read from during class initialization.
     */
    private static final ConfigStore reporter;

    /**
     * One number in 0..9999 shared by both gates, so passing the lower of the two thresholds
     * implies passing the higher one.
     */
    private static final int sampleSeed;

    private static final boolean sampleGateA;
    private static final boolean sampleGateB;
    private static final boolean flagE;
    private static final boolean flagG;

    private static final int cacheTimeoutA;
    private static final int cacheTimeoutB;
    private static final int retryCount;

    private static final int batchSizeA;
    private static final int batchSizeB;

    // 与 getFlags() 按位与的掩码
    private static final int maskL;
    private static final int maskM;

    private static final HashSet<Integer> whiteIds;
    private static final HashSet<Integer> blockIds;

    static {
        reporter = PluginManager.getInstance().getPluginSettings();
        reporter.getInt(decrypt_string.decrypt(new int[]{46989, 224, 236, 245, 222, 228, 227, 234, 225, 232, 222, 228, 247, 232}), 1024);
        sampleSeed = new Random(System.currentTimeMillis()).nextInt(10000);
        // With the default threshold of 10000 every seed passes; with 2500 only seeds 0..2499
        // pass, and with 0 none do.
        sampleGateA = sampleSeed < reporter.getInt(decrypt_string.decrypt(new int[]{3917, 61, 40, 63, 43, 31, 44, 57, 40}), 10000);
        sampleGateB = sampleSeed < reporter.getInt(decrypt_string.decrypt(new int[]{60418, 103, 116, 103, 108, 118, 80, 99, 118, 103}), 10000);
        // Only a stored value of exactly 1 turns the flag on; the default 0 and any other value
        // leave it off.
        flagE = reporter.getInt(decrypt_string.decrypt(new int[]{39400, 141, 158, 141, 134, 156, 161, 134, 155, 156, 137, 134, 156}), 0) == 1;
        retryCount = reporter.getInt(decrypt_string.decrypt(new int[]{8128, 173, 161, 184, 131, 175, 181, 174, 180}), 30);
        flagG = reporter.getInt(decrypt_string.decrypt(new int[]{58745, 9, 28, 11, 31, 48, 23, 10, 13, 24, 23, 13}), 0) == 1;
        cacheTimeoutA = reporter.getInt(decrypt_string.decrypt(new int[]{38748, 44, 57, 46, 58, 12, 57, 46, 53, 51, 56}), 600);
        cacheTimeoutB = reporter.getInt(decrypt_string.decrypt(new int[]{54393, 28, 15, 28, 23, 13, 41, 28, 11, 16, 22, 29}), 600);
        batchSizeA = reporter.getInt(decrypt_string.decrypt(new int[]{16324, 180, 161, 182, 162, 134, 165, 176, 167, 172, 135, 171, 177, 170, 176}), 30);
        batchSizeB = reporter.getInt(decrypt_string.decrypt(new int[]{24709, 224, 243, 224, 235, 241, 199, 228, 241, 230, 237, 198, 234, 240, 235, 241}), 30);
        maskL = reporter.getInt(decrypt_string.decrypt(new int[]{50589, 237, 248, 239, 251, 211, 248, 233, 205, 248, 239}), 30);
        maskM = reporter.getInt(decrypt_string.decrypt(new int[]{42016, 69, 86, 69, 78, 84, 110, 69, 84, 112, 69, 82}), 30);

        whiteIds = loadWhiteIds();
        blockIds = loadBlockIds();
    }

    /**
     * Union of two settings lists; an ID present in both is kept once.
     */
    private static HashSet<Integer> loadBlockIds() {
        HashSet<Integer> result = loadIdSet(decrypt_string.decrypt(new int[]{9011, 93, 71, 65, 67, 86}));
        result.addAll(loadIdSet(decrypt_string.decrypt(new int[]{60500, 39, 36, 38, 36, 49})));
        return result;
    }

    private static HashSet<Integer> loadWhiteIds() {
        return loadIdSet(decrypt_string.decrypt(new int[]{13339, 104, 112, 105, 105, 127}));
    }

    /**
     * Missing or empty settings give an empty set; empty items are skipped, and the first
     * non-integer item ends parsing, keeping only the IDs parsed before it.
     */
    private static HashSet<Integer> loadIdSet(String key) {
        HashSet<Integer> ids = new HashSet<Integer>();
        String data = PluginManager.getInstance().getPluginSettings().getOptionalString(key);
        if (TextUtils.isEmpty(data)) {
            return ids;
        }
        String[] items = data.split(decrypt_string.decrypt(new int[]{22537, 37}));
        if (items == null || items.length <= 0) {
            return ids; // 无数据时，后续不会进行匹配
        }
        try {
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    ids.add(Integer.parseInt(item));
                }
            }
        } catch (Exception e) {
        }
        return ids;
    }

    static boolean hasMaskL() {
        // Reads the flags again on each call; with the default mask 30, flags 4 give 4 & 30 = 4
        // and true, while flags 1 give 0 and false.
        return (PluginManager.getInstance().getPluginDirectory().getConfigType().getFlags() & maskL) > 0;
    }

    static boolean hasMaskM() {
        return (PluginManager.getInstance().getPluginDirectory().getConfigType().getFlags() & maskM) > 0;
    }

    static boolean isFlagEnabled() {
        return flagE;
    }

    static boolean isFlagG() {
        return flagG;
    }

    static boolean isSampleGateA() {
        return sampleGateA;
    }

    static int getCacheTimeoutA() {
        return cacheTimeoutA;
    }

    static int getCacheTimeoutB() {
        return cacheTimeoutB;
    }

    static int getRetryCount() {
        return retryCount;
    }

    static int getBatchSizeA() {
        return batchSizeA;
    }

    static int getBatchSizeB() {
        return batchSizeB;
    }

    /**
     * The gate is fixed for the process, so when it is closed every ID is rejected; an empty block
     * set blocks nothing.
     */
    static boolean isAllowedId(int adPlacementId) { // 非0、命中采样且不在黑名单中
        return adPlacementId != 0 && sampleGateB && !(blockIds.size() > 0 && blockIds.contains(adPlacementId));
    }

    /**
     * A report-model call passes for any ID; otherwise an empty white set rejects every ID, unlike
     * the block set above.
     */
    static boolean isWhitelisted(boolean isReportModel, int adPlacementId) {
        return isReportModel || whiteIds.size() > 0 && whiteIds.contains(adPlacementId);
    }
}
