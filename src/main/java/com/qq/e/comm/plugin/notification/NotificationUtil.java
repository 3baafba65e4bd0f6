package com.qq.e.comm.plugin.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The system's notification manager, and the network's channel for download notifications. */
public final class NotificationUtil {
    public static final String CHANNEL_ID = "downloads";

    private NotificationUtil() {
    }

    public static NotificationManager getNotificationManager(Context context) {
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Makes the download channel on API 26 and later; returns the manager, or null. */
    public static NotificationManager ensureChannel(Context context, CharSequence name) {
        NotificationManager manager = getNotificationManager(context);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }
}
