/*
 * Creates NamedRunnable threads named from namePrefix, a separator and a counter that starts at 1.
 * Without the daemon flag, each thread is forced to non-daemon and normal priority. With the flag,
 * the thread keeps whatever daemon state and priority NamedRunnable gave it, so the flag itself
 * doesn't make threads daemon.
 */
package com.ss.android.socialbase.downloader.looper;

import com.common.decrypt_string;
import com.bytedance.sdk.component.thread.pool.NamedRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    // 线程计数器: 用于计数线程个数
    private final AtomicInteger threadCounter = new AtomicInteger();
    private final String namePrefix;
    private final boolean daemon;

    // 一般的创建线程方式
    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        // The counter is atomic, so threads created at the same time get distinct numbers.
        final int count = threadCounter.incrementAndGet();
        String name = namePrefix + decrypt_string.decrypt(new int[]{32540, 49}) + count;
        Thread ret;
        // 构建真正的线程
        ret = new NamedRunnable(r, name);
        // 设置为非 daemon 线程
        if (!daemon) {
            if (ret.isDaemon()) {
                // 如果是daemon线程 --->就把这个线程变成非daemon线程
                ret.setDaemon(false);
            }
            if (ret.getPriority() != Thread.NORM_PRIORITY) {
                // 如果不设置一个默认的优先级，应该是Thread.NORM_PRIORITY:5
                ret.setPriority(Thread.NORM_PRIORITY);
            }
        }
        return ret;
    }
}
