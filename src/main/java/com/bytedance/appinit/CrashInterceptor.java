package com.bytedance.appinit;

/**
 * Decides which crashes and ANRs belong to the host's SDK code.
 */
public interface CrashInterceptor {
    /**
     * True when the crash was taken over, so the report is written for it.
     */
    boolean intercept(Throwable throwable, Thread thread);

    /**
     * True when the main thread currently runs SDK code, so an ANR is reported.
     */
    boolean checkMainThread();
}
