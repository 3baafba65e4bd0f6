package com.bytedance.crash.appinit.send;

import android.content.Context;

import com.bytedance.anr.task.TaskScheduler;
import com.bytedance.appinit.infra.BackgroundThread;

/**
 * Prepares sending: starts the tasks that wait for the values the reports need.
 */
public final class ReportSender {
    private ReportSender() {
    }

    public static void init(Context context) {
        TaskScheduler.create(BackgroundThread.getHandler(), context).runAll();
    }
}
