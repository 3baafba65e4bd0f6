package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VADLog;

/**
 * A Runnable whose failure is logged instead of killing the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VADLog.print("SafeRunnable", t);
        }
    }

    public abstract void safelyRun();
}
