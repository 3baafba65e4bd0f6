package com.qq.e.comm.plugin.apkmanager.policy;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

/** Whether a download that started by itself (not by the user) may run now. */
public interface DownloadPolicy {
    /** The task must not run at all; its stored row goes too. */
    boolean shouldBlock(ApkDownloadTask task);

    /** The task may run now; false just refuses this time. */
    boolean isAllowed(ApkDownloadTask task);
}
