/*
 * Shows and cancels download notifications by starting DownloadNotificationService with Intents
 * that carry an action, a download id and, for showing, the status and Notification. It also keeps
 * an in-memory SparseArray of NotificationEntry keyed by id. showNotification drops status-4
 * updates that come within a second of the previous one for the same download. hideNotification
 * loads the DownloadInfo, saves visibility 3 for finished downloads, then removes the entry and
 * sends a cancel Intent when the download is finished with visibility 1 or 3. The timestamp map
 * and the entry array each lock on their own monitor.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadDatabase;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadNotificationManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadNotificationManager instance = null;
    private static final Object lock = new Object();
    private final long throttleMillis = 1000;
    /**
     * Millisecond time of the last status-4 post for each download id, read and written under its
     * own monitor.
     */
    private final Map<Integer, Long> lastNotifyTimes = new HashMap();
    private final Set<String> pendingKeys = new HashSet();
    /**
     * Entries keyed by NotificationEntry.getId(); id 0 is never looked up or removed.
     */
    private final SparseArray<NotificationEntry> notifications = new SparseArray<>();

    private DownloadNotificationManager() {
    }

    public static DownloadNotificationManager getInstance() {
        if (instance == null) {
            synchronized (DownloadNotificationManager.class) {
                if (instance == null) {
                    instance = new DownloadNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unknown ids return quietly. Persisting first matters. For example, a finished download with
     * visibility 0 is saved as 3, and shouldCancel then sees 3 and cancels it. An unfinished
     * download is left untouched by both steps.
     */
    public void hideNotification(int downloadId) {
        DownloadInfo downloadInfo = Downloader.getInstance(DownloaderManager.getAppContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }
        persistHidden(downloadInfo);
        cancelIfHidden(downloadInfo);
    }

    /**
     * Acts only on downloads in an over status. A SQLiteException is printed, so the in-memory
     * visibility change remains even when the save fails.
     */
    void persistHidden(DownloadInfo info) {
        DownloadDatabase downloadDatabase = DownloaderManager.getDownloadManager();
        if (downloadDatabase == null) {
            return;
        }
        if (info.isDownloadOverStatus()) {
            info.setNotificationVisibility(3);
            try {
                downloadDatabase.saveInfo(info);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    void cancelIfHidden(DownloadInfo info) {
        if (shouldCancel(info)) {
            cancelNotification(info.getId());
        }
    }

    /**
     * Both conditions must hold: the download is over, and its visibility is 1 or 3.
     */
    static boolean shouldCancel(DownloadInfo info) {
        return info.isDownloadOverStatus() && isVisibleStatus(info.getNotificationVisibility());
    }

    static boolean isVisibleStatus(int visibility) {
        return visibility == 1 || visibility == 3;
    }

    public void showNotification(int downloadId, int status, Notification notification) {
        Throwable e;
        Context context = DownloaderManager.getAppContext();
        // Id 0 is treated as no download, so nothing is sent.
        if (context == null || downloadId == 0 || notification == null) {
            return;
        }
        // Status 4 updates are throttled to at most one per second per download
        if (status == 4) {
            synchronized (this.lastNotifyTimes) {
                Long lastTime = this.lastNotifyTimes.get(Integer.valueOf(downloadId));
                long now = System.currentTimeMillis();
                // Example: last post at 10000 ms and now 10400 gives 400 < 1000, so the update is
                // dropped. At 11000 the difference is 1000, not less, so it posts and stores
                // 11000. Math.abs also drops updates when the clock has moved back by less than a
                // second.
                if (lastTime != null && Math.abs(now - lastTime.longValue()) < 1000) {
                    return;
                }
                // The time is stored before startService, so an update whose start fails still
                // counts for throttling.
                this.lastNotifyTimes.put(Integer.valueOf(downloadId), Long.valueOf(now));
            }
        }
        try {
            Intent intent = new Intent(context, (Class<?>) DownloadNotificationService.class);
            // The action and the extra keys come from decrypt_string. The service receives the
            // status, the id and the Notification itself.
            intent.setAction(decrypt_string.decrypt(new int[]{63384, 249, 246, 252, 234, 247, 241, 252, 182, 235, 235, 182, 241, 246, 236, 253, 246, 236, 182, 249, 251, 236, 241, 247, 246, 182, 220, 215, 207, 214, 212, 215, 217, 220, 199, 214, 215, 204, 209, 222, 209, 219, 217, 204, 209, 215, 214, 199, 214, 215, 204, 209, 222, 193}));
            intent.putExtra(decrypt_string.decrypt(new int[]{41001, 109, 102, 126, 103, 101, 102, 104, 109, 118, 103, 102, 125, 96, 111, 96, 106, 104, 125, 96, 102, 103, 118, 108, 113, 125, 123, 104, 118, 122, 125, 104, 125, 124, 122}), status);
            intent.putExtra(decrypt_string.decrypt(new int[]{54454, 242, 249, 225, 248, 250, 249, 247, 242, 233, 248, 249, 226, 255, 240, 255, 245, 247, 226, 255, 249, 248, 233, 244, 227, 248, 242, 250, 243, 233, 243, 238, 226, 228, 247, 233, 255, 242}), downloadId);
            intent.putExtra(decrypt_string.decrypt(new int[]{1878, 18, 25, 1, 24, 26, 25, 23, 18, 9, 24, 25, 2, 31, 16, 31, 21, 23, 2, 31, 25, 24, 9, 20, 3, 24, 18, 26, 19, 9, 19, 14, 2, 4, 23}), notification);
            // Any Throwable from building the Intent or starting the service is only printed, so
            // callers never see a failure.
            context.startService(intent);
        } catch (Throwable e2) {
            e = e2;
            e.printStackTrace();
        }
    }

    public void cancelNotificationService(int downloadId) {
        Throwable error;
        Context context = DownloaderManager.getAppContext();
        if (context == null || downloadId == 0) {
            return;
        }
        try {
            Intent intent = new Intent(context, (Class<?>) DownloadNotificationService.class);
            // A different action from showNotification's; only the download id is sent as an
            // extra.
            intent.setAction(decrypt_string.decrypt(new int[]{50945, 96, 111, 101, 115, 110, 104, 101, 47, 114, 114, 47, 104, 111, 117, 100, 111, 117, 47, 96, 98, 117, 104, 110, 111, 47, 69, 78, 86, 79, 77, 78, 64, 69, 94, 79, 78, 85, 72, 71, 72, 66, 64, 85, 72, 78, 79, 94, 66, 64, 79, 66, 68, 77}));
            intent.putExtra(decrypt_string.decrypt(new int[]{36767, 219, 208, 200, 209, 211, 208, 222, 219, 192, 209, 208, 203, 214, 217, 214, 220, 222, 203, 214, 208, 209, 192, 221, 202, 209, 219, 211, 218, 192, 218, 199, 203, 205, 222, 192, 214, 219}), downloadId);
            context.startService(intent);
        } catch (Throwable e) {
            error = e;
            error.printStackTrace();
        }
    }

    /**
     * A later entry with the same id replaces the earlier one.
     */
    public void addNotification(NotificationEntry entry) {
        if (entry == null) {
            return;
        }
        synchronized (this.notifications) {
            this.notifications.put(entry.getId(), entry);
        }
    }

    /**
     * Id 0 returns null without locking. The debug log line is written only when an entry was
     * actually removed.
     */
    public NotificationEntry removeNotification(int id) {
        if (id == 0) {
            return null;
        }
        synchronized (this.notifications) {
            NotificationEntry entry = this.notifications.get(id);
            if (entry != null) {
                this.notifications.remove(id);
                DownloadLogger.logDebugWithDefaultTag(decrypt_string.decrypt(new int[]{10021, 87, 64, 72, 74, 83, 64, 107, 74, 81, 76, 67, 76, 70, 68, 81, 76, 74, 75, 108, 65, 5}) + id);
            }
            return entry;
        }
    }

    public NotificationEntry getNotification(int id) {
        if (id == 0) {
            return null;
        }
        synchronized (this.notifications) {
            return this.notifications.get(id);
        }
    }

    /**
     * The lock only guards reading the field; callers get the same SparseArray the manager
     * mutates, not a copy.
     */
    SparseArray<NotificationEntry> getNotifications() {
        SparseArray<NotificationEntry> sparseArray;
        synchronized (this.notifications) {
            sparseArray = this.notifications;
        }
        return sparseArray;
    }

    public void cancelNotification(int downloadId) {
        // The local entry is removed first. For id 0 that step returns null, and no cancel Intent
        // is sent.
        removeNotification(downloadId);
        if (downloadId != 0) {
            getInstance().cancelNotificationService(downloadId);
        }
    }
}
