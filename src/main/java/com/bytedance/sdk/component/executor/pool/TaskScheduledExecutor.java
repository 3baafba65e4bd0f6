package com.bytedance.sdk.component.executor.pool;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * The pool that runs the download engine's delayed tasks.
 */
public class TaskScheduledExecutor extends ScheduledThreadPoolExecutor {

    public TaskScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
