/*
 * Decides at random whether a call falls inside a configured sample, using one time-seeded Random
 * shared by all callers.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;

import java.util.Random;

public class SampleUtil {
    private static final Random random = new Random(System.currentTimeMillis());

    public static void init() {
    }

    /**
     * Hits with probability rate/total: non-positive arguments never hit and a rate at or above
     * total always hits. With rate 250 of 10000, it hits when nextInt returns 0..249, which is
     * 2.5%.
     */
    public static boolean isSampleHit(int rate, int total) {
        if (rate <= 0 || total <= 0) {
            return false;
        }
        if (rate >= total || random.nextInt(total) < rate) {
            return true;
        }
        return false;
    }

    /**
     * Uses a plugin setting as the rate out of 10000, defaulting to 10 (0.1%), and returns false
     * when settings are unavailable.
     */
    public static boolean isSamplingEnabled() {
        ConfigStore pluginSettings = PluginManager.getInstance().getPluginSettings();
        if (pluginSettings != null) {
            return isSampleHit(pluginSettings.getInt(decrypt_string.decrypt(new int[]{43622, 21, 3, 5, 19, 20, 15, 18, 31, 48, 19, 10, 8, 3, 20, 7, 4, 15, 10, 15, 18, 31, 52, 3, 22, 9, 20, 18}), 10), 10000);
        }
        return false;
    }
}
