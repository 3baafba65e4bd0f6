package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

/**
 * Tracks the game's session as SdkManager sees it through activity states: whether the
 * background session is running (the game's activities are gone) and how long the game has been
 * in the foreground.
 */
public class ClientStateManager {

    private boolean running;
    private boolean foreground;
    private long foregroundSince;
    private long foregroundMillis;

    /**
     * SdkManager creates one per init, for the app's context and type; the tracking is the same
     * for every type.
     */
    public ClientStateManager(Context context, int appType) {
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void onForeground() {
        if (!foreground) {
            foreground = true;
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    public void onBackground() {
        if (foreground) {
            foreground = false;
            foregroundMillis += SystemClock.elapsedRealtime() - foregroundSince;
        }
    }

    public void reset() {
        running = false;
        foreground = false;
        foregroundMillis = 0L;
    }
}
