package com.ralnevan.insight.task;

import com.ralnevan.insight.crash2.UploadScheduler2;
import com.ralnevan.insight.files.StaleFileCleaner;

/**
 * After a crash upload pass: old record files are cleared and the settings check is scheduled.
 */
public final class PostUploadTask {
    private PostUploadTask() {
    }

    public static void run() {
        StaleFileCleaner.clean();
        UploadScheduler2.scheduleCheck();
    }
}
