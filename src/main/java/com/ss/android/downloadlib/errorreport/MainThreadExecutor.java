package com.ss.android.downloadlib.errorreport;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs work on the main thread and waits for it: at once when already there, else posted to the
 * main looper while the caller waits.
 */
public class MainThreadExecutor {

    public interface Task<T> {
        T call();
    }

    public static <T> T runOnMainThread(final Task<T> task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return task.call();
        }
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = task.call();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    public static void runOnMainThread(final Runnable runnable) {
        runOnMainThread(new Task<Object>() {
            @Override
            public Object call() {
                runnable.run();
                return null;
            }
        });
    }
}
