package com.qq.e.comm.plugin.crash;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A handler on a thread of its own, so work for a crash on the main thread runs while the main
 * thread waits for it.
 */
public final class HandlerProvider {
    private static Handler handler;

    private HandlerProvider() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("crash-report");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
