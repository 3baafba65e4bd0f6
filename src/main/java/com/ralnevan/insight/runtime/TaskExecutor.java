package com.ralnevan.insight.runtime;

/**
 * The SDK's two background threads: one for work (collecting, writing, uploading) and one timer
 * for periodic checks.
 */
public final class TaskExecutor {
    private static final TimerThread WORKER = new TimerThread("insight-worker");
    private static final TimerThread TIMER = new TimerThread("insight-timer");

    private TaskExecutor() {
    }

    public static TimerThread getInstance() {
        return WORKER;
    }

    public static TimerThread getTimer() {
        return TIMER;
    }
}
