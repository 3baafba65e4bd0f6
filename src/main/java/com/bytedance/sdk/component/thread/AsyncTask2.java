package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.eventlog.PriorityTask;

/**
 * A named task for TaskExecutor; its priority (default 5) orders it in the pool's queue, higher
 * first.
 */
public abstract class AsyncTask2 extends PriorityTask {

    public AsyncTask2(String name) {
        super(name);
    }

    public AsyncTask2(String name, int priority) {
        super(name);
        setPriority(priority);
    }
}
