package com.vivo.ad.privacy;

import android.content.Context;

import com.vivo.ad.model.AdDisplayConfig;

/**
 * The shake interaction of one ad page: its type and display settings, and the controller that
 * listens for shakes while the page is active.
 */
public class ShakeInteraction {
    private int type;
    private AdDisplayConfig displayConfig;
    private ShakeController shakeController;
    private boolean active;

    public ShakeInteraction(Context context) {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDisplayConfig(AdDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public void setShakeController(ShakeController shakeController) {
        this.shakeController = shakeController;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Listens for shakes, only while active.
     */
    public void start() {
        if (active && shakeController != null) {
            shakeController.start();
        }
    }

    public void stop() {
        if (shakeController != null) {
            shakeController.stop();
        }
    }
}
