/*
 * Reads an integer mode from plugin settings once, caches it, and answers two membership checks
 * against it.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class AdModeConfig {
    private static volatile Integer cachedMode;
    
    public static int getMode() {
        if (cachedMode == null) {
            // The mode defaults to 1 when the setting is absent. The volatile field needs no lock,
            // so two threads may both do the first read.
            cachedMode = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{34180, 224, 246, 243, 241, 231} ), 1);
        }
        return cachedMode;
    }
    
    public static boolean isModeTwoOrThree() {
        int mode = getMode();
        return mode == 2 || mode == 3;
    }
    
    public static boolean isModeOneOrTwo() {
        int mode = getMode();
        return mode == 2 || mode == 1;
    }
}
