/*
 * Keeps one stored preference entry in step with a plugin setting. syncStoredValue reads the
 * setting and, when it is above zero, has saveDeviceId write the current device ID into a private
 * preferences file; otherwise clearStoredValue removes its key. Access goes through a lazily
 * created singleton, and both writes use apply(), so they return before the change reaches disk.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class SharedPrefsHelper2 {
    /**
     * Volatile so a thread passing the unsynchronized check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile SharedPrefsHelper2 instance;

    private SharedPrefsHelper2() {
    }

    private void clearStoredValue() {
        Context context = PluginManager.getInstance().getAppContext();
        String name = decrypt_string.decrypt(new int[]{662, 212, 227, 241, 250, 239, 197, 242, 253, 223, 248, 240, 249, 229});
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String key = decrypt_string.decrypt(new int[]{23180, 190, 239, 191, 181, 238, 187, 187, 186, 180, 181});
        editor.remove(key);
        editor.apply();
    }

    public static SharedPrefsHelper2 getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (SharedPrefsHelper2.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper2();
                }
            }
        }
        return instance;
    }

    private void saveDeviceId() {
        Context context = PluginManager.getInstance().getAppContext();
        String prefName = decrypt_string.decrypt(new int[]{8692, 182, 129, 147, 152, 141, 167, 144, 159, 189, 154, 146, 155, 135});
        SharedPreferences sharedPreferences =
                context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String value = DeviceUtil.getDeviceId();
        String key = decrypt_string.decrypt(new int[]{54427, 169, 248, 168, 162, 249, 172, 172, 173, 163, 162});
        editor.putString(key, value);
        editor.apply();
    }

    public void syncStoredValue() {
        try {
            ConfigStore configStore = PluginManager.getInstance().getPluginSettings();
            String key = decrypt_string.decrypt(new int[]{5333, 183, 160, 178, 185, 172, 135, 180, 161, 176});
            // A missing setting reads as 0, so by default the entry is removed.
            if (configStore.getInt(key, 0) > 0) {
                saveDeviceId();
            } else {
                clearStoredValue();
            }
        } catch (Exception e) {
            // Failures are logged with the exception message and not rethrown, so callers never
            // see an error.
            Logger2.log(decrypt_string.decrypt(new int[]{15627, 73, 126, 108, 103, 114, 43, 66, 101, 98, 127, 43, 110, 101, 104, 100, 126, 101, 127, 110, 121, 43, 110, 115, 104, 110, 123, 127, 98, 100, 101, 49, 43}) + e.getMessage(), new Object[0]);
        }
    }
}
