package com.ralnevan.insight;

/**
 * Lets the host keep a Java crash from the crash listeners by returning false.
 */
public interface ICrashFilter {
    boolean onJavaCrashFilter(Throwable throwable, Thread thread);
}
