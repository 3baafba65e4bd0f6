package com.vivo.mobilead.utils;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes init results on to the app's callback, which may be null, and keeps an exception thrown
 * by that callback from reaching the SDK.
 */
public class SafeVInitCallback implements VInitCallback {

    private final VInitCallback callback;

    public SafeVInitCallback(VInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void suceess() {
        if (callback == null) return;
        try {
            callback.suceess();
        } catch (Throwable t) {
            VADLog.print("SafeVInitCallback", t);
        }
    }

    @Override
    public void failed(VivoAdError error) {
        if (callback == null) return;
        try {
            callback.failed(error);
        } catch (Throwable t) {
            VADLog.print("SafeVInitCallback", t);
        }
    }
}
