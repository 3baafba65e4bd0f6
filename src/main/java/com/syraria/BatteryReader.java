package com.syraria;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery from the system's last battery broadcast.
 */
public class BatteryReader {

    /** Set before the Holder instance is used. */
    public static Context appContext;

    public static class Holder {
        public static final BatteryReader INSTANCE = new BatteryReader();
    }

    /** The current battery, or null when the system has not sent its battery state. */
    public BatteryState getBatteryState() {
        Intent intent;
        try {
            intent = appContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable t) {
            return null;
        }
        if (intent == null) {
            return null;
        }
        BatteryState state = new BatteryState();
        state.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        state.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        state.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        state.plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        state.chargeState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        state.timestamp = System.currentTimeMillis();
        return state;
    }
}
