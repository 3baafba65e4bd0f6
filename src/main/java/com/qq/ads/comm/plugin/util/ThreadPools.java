package com.qq.ads.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The network's shared executors: a pool for ordinary background work, one for delayed work and a
 * single thread for work that has to run in order.
 */
public final class ThreadPools {
    public static final ExecutorService commonPool = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    /** commonPool under the name some callers give it. */
    public static final ExecutorService common = commonPool;

    private ThreadPools() {
    }
}
