package com.qq.e.comm.plugin.diagnostics;

import com.qq.ads.comm.plugin.util.Logger2;

/**
 * How far the launch of the ad's activity has come: the last stage set and when it was set.
 * report writes it to the log.
 */
public class LaunchTracker {
    private static final String TAG = "LaunchTracker";
    private static final LaunchTracker INSTANCE = new LaunchTracker();
    private int stage;
    private long stageTime;

    private LaunchTracker() {
    }

    public static LaunchTracker getInstance() {
        return INSTANCE;
    }

    public synchronized LaunchTracker setStage(int stage) {
        this.stage = stage;
        this.stageTime = System.currentTimeMillis();
        return this;
    }

    public synchronized void report() {
        Logger2.log(TAG, "stage %d at %d", stage, stageTime);
    }
}
