package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The one Handler on the main thread that the SDK posts to, made on first use. sessionFlag is set
 * while a session of the app is in the foreground.
 */
public class MainHandlerHolder {
    public static final AtomicBoolean sessionFlag = new AtomicBoolean(false);
    private static volatile Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (MainHandlerHolder.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    public static Handler getMainHandler() {
        return getHandler();
    }
}
