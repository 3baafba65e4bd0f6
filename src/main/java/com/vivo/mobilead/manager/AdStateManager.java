package com.vivo.mobilead.manager;

/**
 * Whether the app is in the foreground, as the activity tracker reports it. Installing a
 * downloaded app is only started while the app is in front of the user.
 */
public class AdStateManager {

    private static final AdStateManager INSTANCE = new AdStateManager();

    private volatile boolean foreground;
    private volatile long backgroundSince;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        backgroundSince = 0;
    }

    public void onBackground() {
        backgroundSince = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isForeground() {
        return foreground;
    }

    /** Time the app went to the background, 0 while it is in front. */
    public long getBackgroundSince() {
        return backgroundSince;
    }

    public boolean isInstallEnabled() {
        return foreground;
    }
}
