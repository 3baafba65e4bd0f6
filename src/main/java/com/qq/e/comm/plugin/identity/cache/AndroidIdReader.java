/*
 * Returns the device's Settings.Secure identifier only after privacy consent, a plugin config flag
 * and a runtime feature check all allow it. The system value is read once through a nested holder
 * class and then kept for the rest of the process; a failed read is logged and replaced by a fixed
 * fallback string.
 */
package com.qq.e.comm.plugin.identity.cache;

import android.content.Context;
import android.provider.Settings;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.Logger2;

public class AndroidIdReader {
    private static final String TAG = "d";

    public static String getAndroidId() {
        // Because && short-circuits, AndroidIdHolder is not initialized, and Settings is not
        // queried, until both consent and canReadAndroidId pass.
        return GlobalSetting.isAgreePrivacyStrategy() && canReadAndroidId() ? AndroidIdHolder.androidId : null;
    }

    private static boolean canReadAndroidId() {
        ConfigStore pluginSettings = PluginManager.getInstance().getPluginSettings();
        // The config value defaults to 1, so a missing key allows the read and any other stored
        // value blocks it.
        int ndAId = pluginSettings.getInt(decrypt_string.decrypt(new int[]{9970, 147, 150, 155, 150, 157, 156}), 1) == 1 ? 1 : 0;
        // Also requires the global read opt-in and that the named DeviceStateUtil feature is not
        // enabled.
        int res = GlobalSetting.isAgreeReadAndroidId()
                        && !DeviceStateUtil.isFeatureEnabled(decrypt_string.decrypt(new int[]{54001, 144, 159, 149, 131, 158, 152, 149, 174, 152, 149})) ?
                    1: 0;
        return ndAId != 0 && res != 0;
    }

    // Lazily reads the id once, on first access
    private static final class AndroidIdHolder {
        /**
         * Class initialization runs readSettingsAndroidId exactly once, with JVM-guaranteed thread
         * safety; whatever it returns, null or fallback included, stays cached.
         */
        static final String androidId = readSettingsAndroidId();
    }

    private static String readSettingsAndroidId() {
        String androidId;
        Context context = PluginManager.getInstance().getAppContext();
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), decrypt_string.decrypt(new int[]{57319, 134, 137, 131, 149, 136, 142, 131, 184, 142, 131}));
        } catch (Throwable t) {
            Logger2.log(TAG + decrypt_string.decrypt(new int[]{2198, 196, 243, 247, 242, 182, 215, 248, 242, 228, 249, 255, 242, 223, 242, 172, 182}) + t.getMessage(), t);
            androidId = decrypt_string.decrypt(new int[]{24606});
        }
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{32984, 185, 182, 188, 170, 183, 177, 188, 248, 177, 188, 248, 229, 248}).concat(String.valueOf(androidId)));
        return androidId;
    }
}
