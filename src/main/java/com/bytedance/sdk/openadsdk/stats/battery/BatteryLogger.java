package com.bytedance.sdk.openadsdk.stats.battery;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;

/**
 * Follows the battery while the app runs: it keeps the battery broadcasts coming (DeviceInfo's
 * receiver, which fills DeviceInfo.BatteryState) and logs how much the level fell during each stay
 * in the foreground, unless the device was charging meanwhile.
 */
public class BatteryLogger {
    private static final String TAG = "BatteryLogger";
    private static volatile float foregroundLevel = -1;
    private static volatile boolean chargedSinceForeground;

    public static void refreshPlugState(Context context) {
        register(context);
    }

    public static void refreshLevel(Context context) {
        register(context);
    }

    private static void register(Context context) {
        if (context != null) {
            DeviceInfo.registerBatteryReceiver(context);
        }
    }

    public static void onForeground() {
        Context context = AppContext.getContext();
        foregroundLevel = context == null ? -1 : DeviceInfo.BatteryState.getBatteryLevel(context);
        chargedSinceForeground = false;
    }

    public static void onBackground() {
        Context context = AppContext.getContext();
        if (context == null || foregroundLevel < 0 || chargedSinceForeground) {
            return;
        }
        float drop = foregroundLevel - DeviceInfo.BatteryState.getBatteryLevel(context);
        Logger2.debug(TAG, "battery used in foreground: " + drop + "%");
        foregroundLevel = -1;
    }

    public static void onChargingChanged(boolean charging) {
        if (charging) {
            chargedSinceForeground = true;
        }
    }
}
