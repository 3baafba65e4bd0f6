package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ic.dm.thread.ThreadManager;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts tasks to the main thread or to the shared worker pool of ThreadManager.
 */
public final class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "unionsdk-" + count.getAndIncrement());
        }
    };

    private ThreadUtils() {
    }

    /**
     * Always posts, even from the main thread, so tasks run in the order they were handed over.
     */
    public static void runOnUiThread(Runnable task) {
        UI_HANDLER.post(task);
    }

    public static void runOnUiThread(long delayMillis, Runnable task) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(Runnable task) {
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        ThreadManager.getInstance().execute(task);
    }
}
