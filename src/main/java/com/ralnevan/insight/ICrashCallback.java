package com.ralnevan.insight;

/**
 * Told about a crash of the given type, with its stack text.
 */
public interface ICrashCallback {
    void onCrash(CrashType type, String stack, Thread thread);
}
