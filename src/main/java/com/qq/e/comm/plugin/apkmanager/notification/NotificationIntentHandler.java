package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;

/**
 * What a tap on a download notification does: it sends the task's service intent again, which
 * resumes a paused or failed download and goes on to the install of a finished one.
 */
public class NotificationIntentHandler {
    private final Intent intent;
    private final ApkDownloadTask task;
    private final Context context;

    public NotificationIntentHandler(Intent intent, ApkDownloadTask task, Context context) {
        this.intent = intent;
        this.task = task;
        this.context = context;
    }

    /** Null when the task came without an intent. */
    public PendingIntent getContentIntent() {
        if (intent == null) {
            return null;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, task.getClickUrl() == null ? 0 : task.getClickUrl().hashCode(), intent, flags);
    }
}
