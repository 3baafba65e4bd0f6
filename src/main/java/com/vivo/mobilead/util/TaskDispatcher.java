package com.vivo.mobilead.util;

import com.vivo.mobilead.util.thread.TaskExecutor;

/** Delivers the ad listeners' callbacks on the main thread, after the current message. */
public final class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Runnable runnable) {
        TaskExecutor.runOnMainThread(runnable);
    }
}
