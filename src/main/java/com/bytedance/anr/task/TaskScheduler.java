/*
 * Holds a list of timed tasks and starts them. The private constructor, reached only through
 * create, registers one AnrReportTask with zero delay and an interval of 15 * 1000. runAll logs
 * the task count and then starts each task.
 */
package com.bytedance.anr.task;

import android.content.Context;
import android.os.Handler;

import com.bytedance.appinit.util.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public final class TaskScheduler {
    private List<TimedTask> tasks = new ArrayList<>(3);

    private TaskScheduler(Handler handler, Context context) {
        tasks.add(new AnrReportTask(handler, 0, 15 * 1000));
    }

    public static TaskScheduler create(Handler handler, Context context) {
        return new TaskScheduler(handler, context);
    }

    public void runAll() {
        Logger2.log(decrypt_string.decrypt(new int[]{16058,225,233,217,210,223,222,207,214,223,238,219,201,209,247,219,212,219,221,223,200,231,154,223,194,223,217,207,206,223,150,154,206,219,201,209,154,201,211,192,223,135}) + tasks.size());
        for (TimedTask task : tasks) {
            // Any Throwable from start is swallowed, so one failing task cannot prevent the
            // remaining tasks from starting.
            try {
                task.start();
            } catch (Throwable ignored) {
            }
        }
    }

}
