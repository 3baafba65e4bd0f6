package com.qq.e.comm.plugin.util.tasks;

import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;

/** Runs again, at start-up, the app downloads that an earlier process left unfinished. */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void run() {
        ApkManagerProxy.getInstance().startCleanupService();
    }
}
