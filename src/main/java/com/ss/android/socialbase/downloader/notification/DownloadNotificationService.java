/*
 * Android service that takes intents about download notifications and handles each one in order on
 * one background HandlerThread. onCreate starts that worker and reads settings. The settings
 * choose which of two foreground slots may be used: primary for ordinary downloads, and secondary
 * for downloads registered as type 1 while Wi-Fi is down. They also choose whether non-ongoing
 * notifications can take a slot and whether progress posts are throttled. handleIntent sorts work
 * by action: show, cancel, restart tasks when connectivity changes, or pause everything.
 * showNotification may bind a notification to the download process's foreground service through an
 * IDownloadProxy, and cancelNotification frees that slot and passes it to another visible entry of
 * the same kind. Slot ids and post timings are static, so they are shared by every instance of the
 * service.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadProcessRegistry;
import com.ss.android.socialbase.downloader.downloader.IDownloadProxy;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotificationService extends Service {

    private static final String TAG = "DownloadNotificationService";
    /**
     * Cleared only in cancelNotification, when the proxy says its service is not in the
     * foreground; nothing here sets it back. While false, isChannelValid refuses every id, so no
     * more foreground binding or slot hand-off happens.
     */
    private static boolean notificationsEnabled = true;
    /**
     * When true, a notification without FLAG_ONGOING_EVENT cannot take a slot, and one that
     * already holds a slot loses it once it stops being ongoing.
     */
    private static boolean channelCheckEnabled;
    /**
     * Selects throttled posting through postNotification instead of immediate or fixed-delay
     * posting.
     */
    private static boolean progressThrottled;
    /**
     * Minimum spacing between throttled posts. onCreate forces it into 0..1200, so a setting of
     * 1500 becomes 900.
     */
    private static long notifyIntervalMs = 900;
    /**
     * Slot state: -1 means the slot is disabled by settings, 0 means it is free, and any other
     * value is the id whose notification is bound to the foreground service.
     */
    private static int primaryNotificationId = -1;
    private static int secondaryNotificationId = -1;
    /**
     * Either the time of the latest notify or the time a throttled post is scheduled for, which
     * may lie in the future. postNotification measures the remaining wait from it.
     */
    private volatile static long lastPostTime;
    /**
     * Set together with lastPostTime in postNotification; throttled progress updates (status 4)
     * are spaced from this value.
     */
    private volatile static long nextPostTime;
    private HandlerThread notifyThread;
    private Handler notifyWorker;
    /**
     * Latest notification per id that is waiting for a delayed throttled post. Every access holds
     * this object's lock.
     */
    private final SparseArray<Notification> pendingNotifications = new SparseArray<>(2);

    @Override
    public void onCreate() {
        super.onCreate();
        // The worker must exist before any intent arrives, because handleIntent drops work when
        // notifyWorker is null.
        startWorker();
        DownloaderManager.setAppContext(this);
        DownloadSettings downloadSettings = DownloadSettings.getDefault();
        // Flag 1 enables the primary slot, 2 the secondary, 3 both; 0 or any other value leaves
        // both at -1.
        int sendNotificationFlag = downloadSettings.getInt(
                decrypt_string.decrypt(new int[]{29315, 231, 236, 244, 237, 239, 236, 226, 231, 220, 240, 230, 241, 245, 234, 224, 230, 220, 229, 236, 241, 230, 228, 241, 236, 246, 237, 231}),
                0
        );
        // A slot moves only from -1 to 0. Because the ids are static, an id still bound from an
        // earlier service instance is kept.
        if ((sendNotificationFlag == 1 || sendNotificationFlag == 3) && primaryNotificationId == -1) {
            primaryNotificationId = 0;
        }
        if ((sendNotificationFlag == 2 || sendNotificationFlag == 3) && secondaryNotificationId == -1) {
            secondaryNotificationId = 0;
        }
        channelCheckEnabled = downloadSettings.getBoolean(
                decrypt_string.decrypt(
                        new int[]{45721, 247, 246, 247, 198, 254, 246, 240, 247, 254, 198, 247, 246, 237, 240, 255, 240, 250, 248, 237, 240, 246, 247, 198, 255, 246, 235, 252, 254, 235, 246, 236, 247, 253}
                ),
                false
        );
        progressThrottled = downloadSettings.getBoolean(
                decrypt_string.decrypt(
                        new int[]{48165, 75, 74, 81, 76, 67, 92, 122, 81, 74, 74, 122, 67, 68, 86, 81}
                ),
                false
        );
        notifyIntervalMs = downloadSettings.getLong(
                decrypt_string.decrypt(new int[]{32182, 216, 217, 194, 223, 208, 223, 213, 215, 194, 223, 217, 216, 233, 194, 223, 219, 211, 233, 193, 223, 216, 210, 217, 193}),
                900L
        );
        // Values outside 0..1200 fall back to 900; 0 is allowed and means throttled posts are
        // never delayed.
        if (notifyIntervalMs < 0 || notifyIntervalMs > 1200) {
            notifyIntervalMs = 900;
        }
    }

    private void startWorker() {
        // Idempotent: a second call keeps the running thread and its handler.
        if (notifyWorker == null) {
            notifyThread = new HandlerThread(decrypt_string.decrypt(new int[]{4031, 251, 208, 200, 209, 211, 208, 222, 219, 218, 205, 241, 208, 203, 214, 217, 198, 235, 215, 205, 218, 222, 219}));
            notifyThread.start();
            notifyWorker = new Handler(notifyThread.getLooper());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notifyWorker != null) {
            try {
                // quit ends the looper without running queued messages, so pending delayed posts
                // are dropped.
                notifyThread.quit();
            } catch (Throwable ignore) {

            }
            // Nulling the handler makes later intents and postNotification calls skip scheduling.
            notifyWorker = null;
            notifyThread = null;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handleIntent(intent);
        // Not sticky: after a kill the system does not restart the service with a null intent, and
        // handleIntent ignores null anyway.
        return Service.START_NOT_STICKY;
    }

    private void handleIntent(final Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();

        if (TextUtils.isEmpty(action)) return;
        // The id is read once, before posting, with 0 as default; the show and cancel branches
        // treat 0 as "no notification".
        final int id = intent.getIntExtra(decrypt_string.decrypt(new int[]{34262, 146, 153, 129, 152, 154, 153, 151, 146, 137, 152, 153, 130, 159, 144, 159, 149, 151, 130, 159, 153, 152, 137, 148, 131, 152, 146, 154, 147, 137, 147, 142, 130, 132, 151, 137, 159, 146}), 0);
        if (notifyWorker != null) {
            notifyWorker.post(new Runnable() {
                @Override
                public void run() {
                    // The NotificationManager is fetched on the worker thread, and every branch
                    // below runs there in post order.
                    final NotificationManager notificationManager = (NotificationManager) getSystemService(decrypt_string.decrypt(new int[]{1854, 80, 81, 74, 87, 88, 87, 93, 95, 74, 87, 81, 80}));
                    if (action.equals(decrypt_string.decrypt(new int[]{28666, 155, 148, 158, 136, 149, 147, 158, 212, 137, 137, 212, 147, 148, 142, 159, 148, 142, 212, 155, 153, 142, 147, 149, 148, 212, 190, 181, 173, 180, 182, 181, 187, 190, 165, 180, 181, 174, 179, 188, 179, 185, 187, 174, 179, 181, 180, 165, 180, 181, 174, 179, 188, 163}))) {
                        final Notification notification = intent.getParcelableExtra(decrypt_string.decrypt(new int[]{41910, 242, 249, 225, 248, 250, 249, 247, 242, 233, 248, 249, 226, 255, 240, 255, 245, 247, 226, 255, 249, 248, 233, 244, 227, 248, 242, 250, 243, 233, 243, 238, 226, 228, 247}));
                        final int status = intent.getIntExtra(decrypt_string.decrypt(new int[]{46108, 88, 83, 75, 82, 80, 83, 93, 88, 67, 82, 83, 72, 85, 90, 85, 95, 93, 72, 85, 83, 82, 67, 89, 68, 72, 78, 93, 67, 79, 72, 93, 72, 73, 79}), 0);
                        if (id != 0 && notification != null && notificationManager != null) {
                            // Progress (status 4) is posted only while the Downloader reports the
                            // id as downloading and its DownloadInfo allows a progress notify; a
                            // skipped update is dropped, not queued.
                            if (status == 4) {
                                if (Downloader.getInstance(DownloaderManager.getAppContext()).isDownloading(id)) {
                                    DownloadInfo info = Downloader.getInstance(DownloaderManager.getAppContext()).getDownloadInfo(id);
                                    if (progressThrottled) {
                                        if (info != null && info.canNotifyProgress()) {
                                            // Throttled case: with a 900 ms interval and
                                            // nextPostTime at 10,000, an update at 10,500 gives
                                            // 500, which is not above 900, so it is skipped; one
                                            // at 11,000 gives 1,000 and is shown.
                                            long maxDelay = System.currentTimeMillis() - nextPostTime;
                                            if (maxDelay > notifyIntervalMs) {
                                                showNotification(notificationManager, id, notification);
                                                info.setLastNotifyProgressTime();
                                            }
                                        }
                                    } else {
                                        if (info != null && info.canNotifyProgress()) {
                                            showNotification(notificationManager, id, notification);
                                            info.setLastNotifyProgressTime();
                                        }
                                    }
                                }
                            } else if (status == -2 || status == -3) {
                                if (progressThrottled) {
                                    postNotification(notificationManager, id, notification);
                                } else {
                                    if (notifyWorker != null) {
                                        notifyWorker.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNotification(notificationManager, id, notification);
                                            }
                                        }, status == -2 ? 50L : 200L);
                                    }
                                }
                            } else {
                                if (progressThrottled) {
                                    postNotification(notificationManager, id, notification);
                                } else {
                                    showNotification(notificationManager, id, notification);
                                }
                            }
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{15409, 80, 95, 85, 67, 94, 88, 85, 31, 66, 66, 31, 88, 95, 69, 84, 95, 69, 31, 80, 82, 69, 88, 94, 95, 31, 117, 126, 102, 127, 125, 126, 112, 117, 110, 127, 126, 101, 120, 119, 120, 114, 112, 101, 120, 126, 127, 110, 114, 112, 127, 114, 116, 125}))) {
                        // Only an id that holds a slot gets the foreground release and hand-off;
                        // other ids are just cancelled.
                        if (id != 0) {
                            cancelNotification(notificationManager, id);
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{62978, 99, 108, 102, 112, 109, 107, 102, 44, 108, 103, 118, 44, 97, 109, 108, 108, 44, 65, 77, 76, 76, 71, 65, 86, 75, 84, 75, 86, 91, 93, 65, 74, 67, 76, 69, 71}))) {
                        try {
                            // The restart runs only if DownloadUtils.isAllowed passes and there is
                            // an active, connected network; the early return below ends only this
                            // runnable.
                            if (DownloadUtils.isAllowed(DownloadNotificationService.this, decrypt_string.decrypt(new int[]{44028, 157, 146, 152, 142, 147, 149, 152, 210, 140, 153, 142, 145, 149, 143, 143, 149, 147, 146, 210, 189, 191, 191, 185, 175, 175, 163, 178, 185, 168, 171, 179, 174, 183, 163, 175, 168, 189, 168, 185}))) {
                                Context context = getApplicationContext();
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{34298, 153, 149, 148, 148, 159, 153, 142, 147, 140, 147, 142, 131}));
                                if (connectivityManager == null) return;
                                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                                if (info != null && info.isConnected()) {
                                    List<String> tags = new ArrayList<>();
                                    // MAIN_TAG is added only when it is non-empty; the second tag
                                    // is always added.
                                    if (!TextUtils.isEmpty(DownloadConstants.MAIN_TAG)) {
                                        tags.add(DownloadConstants.MAIN_TAG);
                                    }
                                    tags.add(decrypt_string.decrypt(new int[]{31064, 53, 49, 53, 61, 7, 44, 33, 40, 61, 7, 40, 52, 63}));
                                    Context applicationContext = getApplicationContext();
                                    if (applicationContext != null) {
                                        // Failed tasks are restarted first, then tasks paused to
                                        // wait for Wi-Fi, both filtered by the same tag list.
                                        Downloader.getInstance(applicationContext).restartAllFailedDownloadTasks(tags);
                                        Downloader.getInstance(applicationContext).restartAllPauseReserveOnWifiDownloadTasks(tags);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{62196, 149, 154, 144, 134, 155, 157, 144, 218, 157, 154, 128, 145, 154, 128, 218, 149, 151, 128, 157, 155, 154, 218, 185, 177, 176, 189, 181, 171, 161, 186, 185, 187, 161, 186, 160, 177, 176})) || action.equals(decrypt_string.decrypt(new int[]{58534, 199, 200, 194, 212, 201, 207, 194, 136, 207, 200, 210, 195, 200, 210, 136, 199, 197, 210, 207, 201, 200, 136, 235, 227, 226, 239, 231, 249, 244, 227, 235, 233, 240, 227, 226})) || action.equals(decrypt_string.decrypt(new int[]{65420, 237, 226, 232, 254, 227, 229, 232, 162, 229, 226, 248, 233, 226, 248, 162, 237, 239, 248, 229, 227, 226, 162, 193, 201, 200, 197, 205, 211, 206, 205, 200, 211, 222, 201, 193, 195, 218, 205, 192})) || action.equals(decrypt_string.decrypt(new int[]{42559, 94, 81, 91, 77, 80, 86, 91, 17, 86, 81, 75, 90, 81, 75, 17, 94, 92, 75, 86, 80, 81, 17, 114, 122, 123, 118, 126, 96, 122, 117, 122, 124, 107}))) {
                        try {
                            Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the notification after the remaining throttle interval; a notification already
     * waiting for the same id is replaced instead of scheduling another post.
     */
    private void postNotification(final NotificationManager notificationManager, final int id, final Notification notification) {
        // If a post for this id is already scheduled, the newer notification replaces the waiting
        // one, so the scheduled runnable shows the latest state and no second runnable is added.
        synchronized (pendingNotifications) {
            int index = pendingNotifications.indexOfKey(id);
            if (index >= 0 && index < pendingNotifications.size()) {
                pendingNotifications.setValueAt(index, notification);
                return;
            }
        }
        long now = System.currentTimeMillis();
        // Remaining wait = interval − time since lastPostTime, clamped to 0..20000. Example:
        // interval 900 and the last post 400 ms ago gives 500. If lastPostTime is a post scheduled
        // 1,200 ms ahead, the result is 2,100, so posts for different ids line up one interval
        // apart.
        long maxDelay = notifyIntervalMs - (now - lastPostTime);
        if (maxDelay <= 0) {
            maxDelay = 0;
        } else if (maxDelay > 20000) {
            maxDelay = 20000;
        }
        // Both timestamps move to the moment this post will happen, so the next throttled call
        // waits from there and not from now.
        lastPostTime = nextPostTime = System.currentTimeMillis() + maxDelay;
        // With no wait left, it is shown at once and nothing is stored in pendingNotifications.
        if (maxDelay <= 0) {
            showNotification(notificationManager, id, notification);
        } else {
            if (notifyWorker != null) {
                synchronized (pendingNotifications) {
                    pendingNotifications.put(id, notification);
                }
                final long finalMaxDelay = maxDelay;
                notifyWorker.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postPendingNotification(notificationManager, id);
                    }
                }, finalMaxDelay);
            }
        }
    }

    private void postPendingNotification(NotificationManager notificationManager, int id) {
        Notification notification = null;
        synchronized (pendingNotifications) {
            // Reading and removing under one lock means a postNotification arriving after this
            // point schedules a new post instead of replacing one that has already fired.
            notification = pendingNotifications.get(id);
            pendingNotifications.remove(id);
        }
        if (notification != null) {
            showNotification(notificationManager, id, notification);
        }
    }

    /**
     * Decides whether this notification may try to claim a foreground slot. It fails when binding
     * is disabled, when the id already holds a slot, or when neither slot is free. With a free
     * slot, it also rejects non-ongoing notifications if the channel check is on, and, on Android
     * O and later, notifications without a channel id. It checks for any free slot;
     * showNotification then picks the slot matching the download's kind.
     */
    private boolean isChannelValid(int id, Notification notification) {
        if (!notificationsEnabled) return false;
        if (primaryNotificationId == id || secondaryNotificationId == id) return false;
        if (primaryNotificationId == 0 || secondaryNotificationId == 0) {
            if (channelCheckEnabled && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) return false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TextUtils.isEmpty(notification.getChannelId())) return false;
            return true;
        }
        return false;
    }

    private void showNotification(NotificationManager notificationManager, final int id, Notification notification) {
        if (!isChannelValid(id, notification)) {
            // A slot holder that is no longer ongoing under the channel check loses its slot here;
            // the notify at the end of this method still posts it again as an ordinary
            // notification.
            if ((primaryNotificationId == id || secondaryNotificationId == id) && channelCheckEnabled && (notification.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                cancelNotification(notificationManager, id);
            }
        } else {
            try {
                int type = DownloadProcessRegistry.getInstance().getRegisteredType(id);
                // Type 1 while Wi-Fi is down selects the secondary slot; anything else selects the
                // primary.
                boolean onlyWifi = type == 1 && !DownloadUtils.isWifiConnected();
                // && binds tighter than ||, so this reads (ordinary and primary free) or (waiting
                // for Wi-Fi and secondary free).
                if (!onlyWifi && 0 == primaryNotificationId || onlyWifi && 0 == secondaryNotificationId) {
                    IDownloadProxy statusHandler = DownloadProcessRegistry.getInstance().getProxy(id);
                    // Only one notification per slot is bound to the foreground service
                    if (statusHandler.isServiceAlive() && !statusHandler.isServiceForeground()) {
                        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{41092, 224, 235, 202, 235, 240, 237, 226, 253, 168, 164, 247, 240, 229, 246, 240, 194, 235, 246, 225, 227, 246, 235, 241, 234, 224, 168, 164, 185, 185, 185, 185, 185, 185, 185, 185, 164, 237, 224, 164, 185, 164}) + id + decrypt_string.decrypt(new int[]{44861, 17, 29, 84, 78, 116, 83, 89, 88, 77, 88, 83, 89, 88, 83, 73, 109, 79, 82, 94, 88, 78, 78, 29, 0, 29}) + onlyWifi);
                        if (onlyWifi) {
                            secondaryNotificationId = id;
                        } else {
                            primaryNotificationId = id;
                        }
                        statusHandler.startForeground(id, notification);
                    } else {
                        DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{60284, 24, 19, 50, 19, 8, 21, 26, 5, 70, 92, 31, 29, 18, 47, 8, 29, 14, 8, 58, 19, 14, 25, 27, 14, 19, 9, 18, 24, 92, 65, 92, 8, 14, 9, 25, 80, 92, 30, 9, 8, 92, 12, 14, 19, 4, 5, 92, 31, 29, 18, 92, 18, 19, 8, 92, 15, 8, 29, 14, 8, 58, 19, 14, 25, 27, 14, 19, 9, 18, 24, 80, 92, 21, 15, 53, 18, 24, 25, 12, 25, 18, 24, 25, 18, 8, 44, 14, 19, 31, 25, 15, 15, 92, 65, 92}) + onlyWifi);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            // lastPostTime only moves forward, so a future time set by postNotification is kept.
            long now = System.currentTimeMillis();
            if (lastPostTime < now) {
                lastPostTime = now;
            }
            // Reached on every path, so each call ends in one notify attempt; its failures are
            // swallowed.
            notificationManager.notify(id, notification);
        } catch (Throwable ignore) {
        }
    }

    private void cancelNotification(NotificationManager notificationManager, int id) {
        // Ids that hold no slot are simply cancelled.
        if (primaryNotificationId != id && secondaryNotificationId != id) {
            try {
                notificationManager.cancel(id);
            } catch (Throwable ignore) {

            }
            return;
        }
        // The slot is set to 0 before the proxy is touched, so it is free even if stopping
        // foreground throws.
        boolean onlyWifi;
        if (primaryNotificationId == id) {
            primaryNotificationId = 0;
            onlyWifi = false;
        } else {
            secondaryNotificationId = 0;
            onlyWifi = true;
        }
        try {
            IDownloadProxy statusHandler = DownloadProcessRegistry.getInstance().getProxy(id);
            boolean connected = statusHandler.isServiceForeground();
            // If the proxy's service is not in the foreground, all further foreground binding is
            // turned off; see notificationsEnabled.
            if (!connected) {
                notificationsEnabled = false;
                DownloadLogger.logWarn(TAG, decrypt_string.decrypt(new int[]{38757, 17, 23, 28, 69, 17, 10, 69, 22, 17, 10, 21, 35, 10, 23, 0, 2, 23, 10, 16, 11, 1, 69, 18, 13, 0, 11, 69, 12, 22, 69, 11, 10, 17, 69, 35, 10, 23, 0, 2, 23, 10, 16, 11, 1, 73, 69, 12, 1, 69, 88, 69}) + id + decrypt_string.decrypt(new int[]{9332, 88, 84, 29, 7, 61, 26, 16, 17, 4, 17, 26, 16, 17, 26, 0, 36, 6, 27, 23, 17, 7, 7, 84, 73, 84}) + onlyWifi);
            }

            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{41792, 36, 47, 3, 33, 46, 35, 37, 44, 108, 96, 125, 125, 125, 125, 125, 125, 125, 125, 125, 125, 96, 51, 52, 47, 48, 6, 47, 50, 37, 39, 50, 47, 53, 46, 36, 96, 41, 36, 96, 125, 96}) + id + decrypt_string.decrypt(new int[]{9332, 88, 84, 29, 7, 61, 26, 16, 17, 4, 17, 26, 16, 17, 26, 0, 36, 6, 27, 23, 17, 7, 7, 84, 73, 84}) + onlyWifi);
            statusHandler.stopForeground(false, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            // The notification itself is cancelled whether or not stopping foreground worked.
            notificationManager.cancel(id);
        } catch (Throwable ignore) {

        }
        // With binding turned off, the freed slot is not handed to anyone.
        if (!notificationsEnabled) return;
        // Hand the freed foreground slot to another visible notification of the same kind
        try {
            NotificationEntry nextEntry = null;
            SparseArray<NotificationEntry> entries = DownloadNotificationManager.getInstance().getNotifications();
            if (entries != null) {
                // SparseArray keeps keys in ascending order, so scanning from the end checks the
                // highest keys first. Entries are skipped if they are the cancelled id, already
                // hold a slot, or are not visible; the first one whose Wi-Fi kind matches the
                // freed slot is chosen.
                for (int i = entries.size() - 1; i >= 0; i--) {
                    NotificationEntry entry = entries.valueAt(i);
                    if (entry != null) {
                        int entryId = entry.getId();
                        if (entryId == id || entryId == primaryNotificationId || entryId == secondaryNotificationId) {
                            continue;
                        }
                        if (!entry.isVisible()) {
                            continue;
                        }
                        boolean entryOnlyWifi = DownloadProcessRegistry.getInstance().getRegisteredType(entry.getId()) == 1 && !DownloadUtils.isWifiConnected();
                        if (entryOnlyWifi == onlyWifi) {
                            nextEntry = entry;
                            break;
                        }
                    }
                }
            }
            if (nextEntry == null) return;
            int nextEntryNotificationId = nextEntry.getId();
            try {
                // The chosen entry's current notification is cancelled first, then the entry is
                // refreshed; waiting is true when the Downloader reports status 1.
                notificationManager.cancel(nextEntryNotificationId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            boolean waiting = Downloader.getInstance(this).getStatus(nextEntryNotificationId) == 1;
            DownloadLogger.logInfo(TAG, decrypt_string.decrypt(new int[]{18054, 226, 233, 197, 231, 232, 229, 227, 234, 170, 166, 243, 246, 226, 231, 242, 227, 200, 233, 242, 239, 224, 239, 229, 231, 242, 239, 233, 232, 166, 239, 226, 166, 187, 166}) + nextEntryNotificationId);
            nextEntry.refreshNotification(null, waiting);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
