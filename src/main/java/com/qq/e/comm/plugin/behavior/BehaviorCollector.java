package com.qq.e.comm.plugin.behavior;

import android.content.Context;

import com.qq.e.comm.plugin.config3.SensorHub;

/**
 * Gets the motion sensors ready at start-up, so that the trackers that record how the device
 * moves around a click find them loaded.
 */
public class BehaviorCollector {
    private static final BehaviorCollector INSTANCE = new BehaviorCollector();

    private BehaviorCollector() {
    }

    public static BehaviorCollector getInstance() {
        return INSTANCE;
    }

    /** Without a context, as before the plugin is initialized, nothing is loaded. */
    public void init(Context context) {
        if (context != null) {
            SensorHub.getInstance().loadSensors();
        }
    }
}
