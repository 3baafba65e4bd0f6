package com.vivo.sdkplugin.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one TickThread per task name. Starting a task again replaces the running one; a stopped
 * task can be brought back with its last settings.
 */
public class TickThreadManager {

    private static final TickThreadManager INSTANCE = new TickThreadManager();

    private static class Task {
        final long intervalMillis;
        final int maxTicks;
        final TickListener listener;
        TickThread thread;

        Task(long intervalMillis, int maxTicks, TickListener listener) {
            this.intervalMillis = intervalMillis;
            this.maxTicks = maxTicks;
            this.listener = listener;
        }
    }

    private final Map<String, Task> tasks = new HashMap<>();

    private TickThreadManager() {
    }

    public static TickThreadManager getInstance() {
        return INSTANCE;
    }

    /**
     * maxTicks 0 means no limit.
     */
    public synchronized void startTask(String taskName, long intervalMillis, int maxTicks, TickListener listener) {
        stopTask(taskName);
        Task task = new Task(intervalMillis, maxTicks, listener);
        tasks.put(taskName, task);
        launch(taskName, task);
    }

    /**
     * Restarts the named task when it was started before and its thread has ended; a task never
     * started is left alone.
     */
    public synchronized void ensureStarted(String taskName) {
        Task task = tasks.get(taskName);
        if (task != null && (task.thread == null || !task.thread.isAlive())) {
            launch(taskName, task);
        }
    }

    public synchronized void stopTask(String taskName) {
        Task task = tasks.get(taskName);
        if (task != null && task.thread != null && task.thread.isAlive()) {
            task.thread.quitSafely();
            task.thread = null;
        }
    }

    private void launch(String taskName, Task task) {
        task.thread = new TickThread(taskName, task.intervalMillis, task.maxTicks, task.listener);
        task.thread.start();
    }
}
