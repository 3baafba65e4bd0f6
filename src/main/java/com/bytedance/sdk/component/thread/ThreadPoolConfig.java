package com.bytedance.sdk.component.thread;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The thread counts of a task pool. shared stands for TaskExecutor's default pool: apply gives that
 * pool the counts of the settings passed in.
 */
public class ThreadPoolConfig {
    public static final ThreadPoolConfig shared = new ThreadPoolConfig(TaskExecutor.defaultPool());

    private final ThreadPoolExecutor pool;

    ThreadPoolConfig(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    /**
     * The maximum is raised before the core count and the core count lowered before the maximum,
     * so the core count never exceeds the maximum on the way.
     */
    public synchronized void apply(Settings settings) {
        if (settings == null) {
            return;
        }
        if (settings.corePoolSize > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(settings.maximumPoolSize);
            pool.setCorePoolSize(settings.corePoolSize);
        } else {
            pool.setCorePoolSize(settings.corePoolSize);
            pool.setMaximumPoolSize(settings.maximumPoolSize);
        }
    }

    public int getCorePoolSize() {
        return pool.getCorePoolSize();
    }

    /** A pool's core and maximum thread counts; the maximum is at least the core count. */
    public static class Settings {
        final int corePoolSize;
        final int maximumPoolSize;

        public Settings(int corePoolSize, int maximumPoolSize) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = Math.max(corePoolSize, maximumPoolSize);
        }
    }
}
