/*
 * Holds process-wide static flags. isCompatible is computed once, at class load, and is true only
 * when the integer setting read from the ConfigSwitch config equals 0.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;

import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;

public class PluginConfig {
    public static boolean enabled = true;
    static final boolean isCompatible;
    public static int counter = 0;

    static {
        JsonWrapper config = ConfigSwitch.getInstance().getConfig();
        isCompatible = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{17053, 248, 235, 243, 241, 241}), decrypt_string.decrypt(new int[]{9649}), 0, config) == 0;
    }

}
