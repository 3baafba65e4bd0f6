/*
 * Keeps one progress notification (id 11) for ad downloads in a lazily created singleton. init
 * must supply the context and NotificationManager first; until then showProgress returns at once.
 * showProgress creates the notification channel (Android O and later) and the builder once, reuses
 * the large icon until the icon URL changes, and reposts the notification with the current
 * percentage. A stored tag decides which caller may update the notification, and
 * cancelNotification removes the notification and overwrites that tag.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobad.host.R;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.util.BitmapUtils;

public class DownloadNotifier {

    /**
     * Stores which tag currently owns the notification; showProgress accepts a call when this is
     * empty or equals the given tag.
     */
    private String notificationTag = decrypt_string.decrypt(new int[]{53373});

    /**
     * Volatile so double-checked locking in getInstance never publishes a partly built instance.
     */
    private static volatile DownloadNotifier instance;
    private Context context;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private NotificationChannel channel;

    private DownloadNotifier() {
    }

    private String iconUrl;
    private Bitmap largeIcon;

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Stores the application services for later calls. Passing an Activity here would keep
        // that Activity referenced by the singleton.
        notificationManager = (NotificationManager) context.getSystemService(decrypt_string.decrypt(new int[]{58522, 244, 245, 238, 243, 252, 243, 249, 251, 238, 243, 245, 244}));
        this.context = context;

    }

    /*
     * 开始更新进度条，并将进度值更新至 UI
     * @param progress
     */
    public void showProgress(float progress, String iconUrl, String notificationTag) {
        if (notificationManager == null || context == null) {
            return;
        }
        // While another non-empty tag is held, progress for other downloads is ignored, so one
        // download owns the notification at a time.
        if (!TextUtils.isEmpty(this.notificationTag) && !this.notificationTag.equals(notificationTag)) {
            return;
        }
        this.notificationTag = notificationTag;
        String channelId = decrypt_string.decrypt(new int[]{38491, 58, 63, 4, 63, 54, 4, 56, 51, 58, 53, 62, 55, 4, 56, 52, 54, 54, 52, 53});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {
                // Created once. The channel id doubles as its user-visible name, and lights,
                // vibration and sound are off so frequent updates stay silent.
                channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(decrypt_string.decrypt(new int[]{17354, 174, 175, 185, 169, 184, 165, 186, 190, 163, 165, 164}));
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }

        }

        // Built once and reused, so each update only changes title and progress before notify.
        if (builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }

            builder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // A new non-empty URL reloads the large icon from the disk cache. The same URL keeps the
        // current bitmap.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(this.iconUrl)) {
            this.iconUrl = iconUrl;
            largeIcon = DiskCacheManager.getInstance().getBitmap(this.iconUrl);
            builder.setLargeIcon(largeIcon);
        }

        // If the disk cache had no bitmap, it is tried once more and then a bundled image is
        // loaded as a fallback.
        if (largeIcon == null) {
            largeIcon = DiskCacheManager.getInstance().getBitmap(this.iconUrl);
            if (largeIcon == null) {
                largeIcon = BitmapUtils.loadBitmap(context, decrypt_string.decrypt(new int[]{21019, 109, 114, 109, 116, 68, 118, 116, 127, 110, 119, 126, 68, 126, 99, 114, 111, 68, 125, 119, 116, 122, 111, 68, 127, 126, 125, 122, 110, 119, 111, 53, 107, 117, 124}));
            }
            builder.setLargeIcon(largeIcon);
        }

        if (builder != null && notificationManager != null) {
            String title = decrypt_string.decrypt(new int[]{5868, 97679, 82372, 88295, 104849, 88257, 194, 194, 194});
            // The float is cut toward zero, so 42.9 shows as 42; the bar maximum is 100.
            int i = (int) progress;
            builder.setContentTitle(title + i + decrypt_string.decrypt(new int[]{54291, 54}));
            builder.setProgress(100, i, false);
            // A fixed id of 11 makes each call replace the same notification instead of stacking
            // new ones.
            notificationManager.notify(11, builder.build());
        }
    }

    /*
     * 取消通知
     */
    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(11);
        }
        // Replacing the tag decides which caller the next showProgress accepts.
        notificationTag = decrypt_string.decrypt(new int[]{4192});
    }

}
