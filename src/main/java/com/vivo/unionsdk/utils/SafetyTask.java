package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;

/**
 * A Runnable whose failure is caught and handed to the stability monitor, so a task posted to
 * the UI or a worker thread never takes the host process down.
 */
public abstract class SafetyTask implements Runnable {

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable thrown) {
            StabilityMonitor.getInstance().reportException(thrown, true);
        }
    }

    public abstract void doTask();
}
