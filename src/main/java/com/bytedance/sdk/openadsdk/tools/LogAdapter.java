package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.component.LogPrinter;

/**
 * Holds the crash log printer once a log component has set one; while it is null, CrashReporter
 * writes nothing and CacheInitializer may set up the cached log. Reading {@link #instance}
 * initializes the class (AdSettings does so at start).
 */
public class LogAdapter {
    public static final LogAdapter instance = new LogAdapter();
    public static volatile LogPrinter logPrinter;
}
