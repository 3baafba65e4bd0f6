package com.bytedance.sdk.component.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after the pool, numbered from 1, at the given thread priority (clamped to
 * 1..10).
 */
public class NamedThreadFactory implements ThreadFactory {
    private final int priority;
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String name) {
        this(Thread.NORM_PRIORITY, name);
    }

    public NamedThreadFactory(int priority, String name) {
        this.priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority));
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        thread.setPriority(priority);
        thread.setDaemon(false);
        return thread;
    }
}
