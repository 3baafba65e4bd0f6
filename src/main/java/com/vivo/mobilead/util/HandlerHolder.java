package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler that timeouts of ad work are posted to and removed from.
 */
public final class HandlerHolder {

    private static final HandlerHolder INSTANCE = new HandlerHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}
