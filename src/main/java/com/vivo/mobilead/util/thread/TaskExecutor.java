package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's threads: a pool for background work and the main looper for UI work.
 */
public final class TaskExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "vivo-ad-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static volatile Handler mainHandler;

    private TaskExecutor() {
    }

    private static Handler main() {
        if (mainHandler == null) {
            synchronized (TaskExecutor.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }

    public static ExecutorService getExecutor() {
        return POOL;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) POOL.execute(runnable);
    }

    public static <T> Future<T> submit(Callable<T> callable) {
        return POOL.submit(callable);
    }

    public static Future<?> submit(Runnable runnable) {
        return POOL.submit(runnable);
    }

    /** Runs at once when already on the main thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main().post(runnable);
        }
    }

    /** Always posts to the main thread, so the runnable runs after the current message. */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) main().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) main().postDelayed(runnable, delayMillis);
    }

    /** Runs the runnable on the main looper after the delay; removeCallbacks cancels it. */
    public static void executeDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) main().removeCallbacks(runnable);
    }
}
