package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;


/**
 * Collects failures of the SDK: exceptions caught in its tasks and crashes of the host thread
 * whose stack runs through the SDK.
 */
public class StabilityMonitor {

    private static final String TAG = "StabilityMonitor";
    private static final String SDK_ROOT = "com.vivo.";

    private static final StabilityMonitor INSTANCE = new StabilityMonitor();

    private boolean started;

    private StabilityMonitor() {
    }

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Watches uncaught exceptions from now on; each one is recorded when the SDK is on its stack,
     * then handed to the handler that was installed before.
     */
    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (involvesSdk(ex)) {
                    reportException(ex, true);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    private static boolean involvesSdk(Throwable ex) {
        for (Throwable t = ex; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith(SDK_ROOT)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs one failure; fatal marks a crash rather than a caught error.
     */
    public void reportException(Throwable thrown, boolean fatal) {
        LOG.e(TAG, fatal ? "crash" : "error", thrown);
    }
}
