package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.notification.NotificationUtil;

import java.util.concurrent.Future;

/**
 * One notification per download, under a tag and an id that are kept in the task's extras so that
 * cancelling the task can remove it. Progress is shown as a bar; the outcome replaces it.
 */
public class DownloadNotificationController implements NotificationController {
    private static final String TAG = "apk_download";
    private final Context context;
    private final ApkDownloadTask task;
    private final int id;
    private NotificationIntentHandler intentHandler;
    private Future<Bitmap> icon;

    public DownloadNotificationController(Context context, ApkDownloadTask task) {
        this.context = context;
        this.task = task;
        this.id = task.getClickUrl() == null ? 0 : task.getClickUrl().hashCode();
        task.putStringExtra(decrypt_string.decrypt(new int[]{54859, 37, 36, 63, 34, 45, 50, 31, 42, 44}), TAG);
        task.putIntExtra(decrypt_string.decrypt(new int[]{37675, 69, 68, 95, 66, 77, 82, 98, 79}), id);
    }

    @Override
    public void setIntentHandler(NotificationIntentHandler handler) {
        this.intentHandler = handler;
    }

    @Override
    public void setIcon(Future<Bitmap> icon) {
        this.icon = icon;
    }

    private Notification.Builder builder(int smallIcon, boolean ongoing) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, NotificationUtil.CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon).setContentTitle(task.getAppName()).setOngoing(ongoing).setAutoCancel(!ongoing);
        if (intentHandler != null) {
            builder.setContentIntent(intentHandler.getContentIntent());
        }
        if (icon != null && icon.isDone()) {
            try {
                Bitmap bitmap = icon.get();
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            } catch (Exception ignored) {
                // the icon is optional
            }
        }
        return builder;
    }

    private void show(Notification.Builder builder) {
        NotificationManager manager = NotificationUtil.ensureChannel(context, task.getAppName() == null ? TAG : task.getAppName());
        if (manager != null) {
            manager.notify(TAG, id, builder.build());
        }
    }

    @Override
    public void start() {
        show(builder(android.R.drawable.stat_sys_download, true).setProgress(100, 0, true));
    }

    @Override
    public void onProgress(long current, long total) {
        int percent = total > 0 ? (int) (current * 100 / total) : 0;
        show(builder(android.R.drawable.stat_sys_download, true).setProgress(100, percent, total <= 0));
    }

    @Override
    public void onSuccess() {
        show(builder(android.R.drawable.stat_sys_download_done, false));
    }

    @Override
    public void onPaused(String message) {
        show(builder(android.R.drawable.stat_sys_download, false).setContentText(message));
    }

    @Override
    public void onFailed(String message) {
        show(builder(android.R.drawable.stat_notify_error, false).setContentText(message));
    }
}
