package com.ralnevan.insight.anr;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks whether the main thread is stuck: a task posted to it must run within the wait.
 */
final class ProcessStateChecker {
    static final long WAIT_MS = 100L;

    private ProcessStateChecker() {
    }

    /**
     * True when the main thread did not run the task in time.
     */
    static boolean check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        final CountDownLatch ran = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ran.countDown();
            }
        });
        try {
            return !ran.await(WAIT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
