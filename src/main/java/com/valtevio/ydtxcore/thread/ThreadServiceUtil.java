package com.valtevio.ydtxcore.thread;

/**
 * Entry point to the process-wide ThreadService.
 */
public class ThreadServiceUtil {
    public static ThreadService get() {
        return AppThreadService.getService();
    }
}
