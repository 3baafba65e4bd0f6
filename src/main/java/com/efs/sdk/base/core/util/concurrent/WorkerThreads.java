package com.efs.sdk.base.core.util.concurrent;

import android.os.HandlerThread;

/**
 * The one looper thread the sender and the flow-limit handler run on.
 */
public final class WorkerThreads {
    public static final HandlerThread handlerThread;

    static {
        handlerThread = new HandlerThread("efs-base");
        handlerThread.start();
    }

    private WorkerThreads() {
    }
}
