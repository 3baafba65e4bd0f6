package com.vivo.mobilead.util;

import android.app.Application;

import com.vivo.mobilead.lifecycle.ActivityTracker;

/**
 * Watches the app's activities for the ad reports; registering is done once per process.
 */
public final class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();
    private volatile boolean registered;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        if (registered || application == null) return;
        ActivityTracker.getInstance().register(application);
        registered = true;
    }

    public boolean isRegistered() {
        return registered;
    }
}
