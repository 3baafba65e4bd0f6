package com.bytedance.appinit;

/**
 * Told after a crash or ANR report was handed to the sender.
 */
public interface CrashListener {
    void onCrash(CrashContext type, String message, Thread thread);
}
