package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;

/**
 * The rotation of the device's screen. Each reading is kept in the settings store, where the device
 * data takes it from while its cache window is open.
 */
public class DisplayMonitor {
    private static final DisplayMonitor INSTANCE = new DisplayMonitor();

    public static DisplayMonitor getInstance() {
        return INSTANCE;
    }

    /** The rotation in degrees (0, 90, 180, 270) as text; "" when the screen cannot be read. */
    public String getRotation() {
        Context context = AppContext.getContext();
        WindowManager manager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager == null ? null : manager.getDefaultDisplay();
        if (display == null) {
            return "";
        }
        String rotation = String.valueOf(display.getRotation() * 90);
        SettingsStore.getInstance().setCachedRotation(rotation);
        return rotation;
    }
}
