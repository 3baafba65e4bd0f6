package com.bytedance.sdk.openadsdk.core.crash;

import com.bytedance.sdk.component.thread.ThreadPoolConfig;

/**
 * The default pool's thread counts while an SDK crash is handled: one core thread more than the
 * pool starts with, so the crash task gets a thread of its own even when every other one is busy.
 */
public class CrashPoolSettings {
    public static final ThreadPoolConfig.Settings config;

    static {
        int threads = ThreadPoolConfig.shared.getCorePoolSize() + 1;
        config = new ThreadPoolConfig.Settings(threads, threads);
    }
}
