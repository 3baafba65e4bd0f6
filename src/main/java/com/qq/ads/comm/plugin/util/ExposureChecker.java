package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class ExposureChecker {
    public static boolean hasExposure(String posId) {
        // Reads an int setting keyed by posId. The default is 3 when unset, so exposure is on unless
        // the config sets 0 or less.
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{44696, 246, 237, 246, 234, 251, 254, 255}), posId, 3) > 0;
    }
}
