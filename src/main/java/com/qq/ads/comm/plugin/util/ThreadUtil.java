package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread posting and background execution for the network's code.
 */
public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void execute(Runnable task) {
        ThreadPools.commonPool.execute(task);
    }

    public static void runAsync(Runnable task) {
        execute(task);
    }
}
