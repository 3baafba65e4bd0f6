/*
 * Static entry point for a lazily built, shared JankMonitor. The first start builds it from two
 * integer thresholds and an enabled flag read from plugin settings. stop tears it down so the next
 * start builds a fresh one from the settings as they are then.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

public class PerfMonitor {
    private static final String TAG = "i";
    /**
     * Volatile so the double-checked locking in getInstance and stop never hands out a monitor
     * that is not fully set up.
     */
    private static volatile JankMonitor instance;

    private static JankMonitor getInstance() {
        if (instance == null) {
            synchronized (JankMonitor.class) {
                if (instance == null) {
                    // Configured in a local before assignment, so other threads only ever see a
                    // finished instance.
                    JankMonitor jank = new JankMonitor();
                    Pair<Integer, Integer> config = loadConfig();
                    jank.configure(config.first, config.second).setEnabled(isEnabled());
                    instance = jank;
                }
            }
        }
        return instance;
    }

    private static Pair<Integer, Integer> loadConfig() {
        String value = PluginManager.getInstance().getPluginSettings()
                .getStringOrFallback(decrypt_string.decrypt(new int[]{31818, 47, 39, 62, 46}),
                        decrypt_string.decrypt(new int[]{21004, 59, 60, 60, 32, 61, 60, 60}));
        String seperator = decrypt_string.decrypt(new int[]{1982, 146});
        try {
            // The setting must hold two integers around the separator; a missing part, a
            // non-number or a null value throws and falls back below.
            String[] record = value.split(seperator);
            return new Pair<Integer, Integer>(Integer.parseInt(record[0]), Integer.parseInt(record[1]));
        } catch (Exception exception) {
            // Default thresholds when the setting cannot be parsed.
            return new Pair<Integer, Integer>(700, 100);
        }
    }

    private static boolean isEnabled() {
        return PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{3739, 254, 246, 239, 232}), 0) == 1;
    }

    /**
     * Any non-zero value counts here, while isEnabled requires exactly 1; a value of 2 passes this
     * check but would fail that one.
     */
    private static boolean isActive() {
        return PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{26512, 245, 253, 228, 227}), 0) != 0;
    }

    /**
     * Defaults to 1, so this returns true unless the setting holds some other value.
     */
    public static boolean isFeatureOn() {
        return PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{62056, 14, 24, 27, 55, 13, 6, 9, 10, 4, 13}), 1) == 1;
    }

    public static void start() {
        if (isActive()) {
            getInstance().start();
        } else {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{47987, 0, 7, 18, 1, 7, 54, 5, 26, 31, 62, 22, 7, 27, 28,
                    23, 62, 28, 29, 26, 7, 28, 1, 73, 83, 21, 18, 26, 31, 22, 23}));
        }
    }

    public static void stop() {
        if (instance != null) {
            synchronized (JankMonitor.class) {
                if (instance != null) {
                    instance.stop();
                    instance = null;
                }
            }
        }
    }
}
