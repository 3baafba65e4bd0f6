package com.vivo.mobilead.unified.base.bridge;

/**
 * Told once an ad view is visible on screen.
 */
public interface ExposureListener {
    void onExposure();
}
