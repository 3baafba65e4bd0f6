package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers callbacks to the app on the main thread.
 */
public final class CallbackExecutor {

    private static final CallbackExecutor INSTANCE = new CallbackExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CallbackExecutor getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        if (runnable != null) handler.post(runnable);
    }
}
