/*
 * Queues and paces package-install requests keyed by download id, handing each one to
 * DownloadInstallUtils.installOrSchedule through installNow. requestInstall does one of three
 * things: it installs at once (forced, in the main process, or with an idle pre-Q queue), it
 * retries itself after a one-second throttle, or it appends the id to a bounded FIFO.
 * processNextInQueue drains that queue one id at a time and is triggered by drainTask, by the app
 * returning to the foreground and by onTaskUpdated. installInProgress, lastInvokeTime and
 * lastRunTime are shared by these paths, and pendingQueue is guarded by its own monitor.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class InstallRequestQueue {
    /**
     * Held softly so a handed-off activity can still be garbage collected; takeActivity reads and
     * clears it.
     */
    private SoftReference<JumpUnknownSourceActivity> pendingActivity;
    /**
     * Refreshed by every installNow call; isThrottled compares against it to space non-forced
     * requests at least one second apart.
     */
    private long lastInvokeTime;
    /**
     * Last time the foreground listener drained the queue directly; it spaces foreground-triggered
     * drains by the configured minimum interval.
     */
    private long lastRunTime;
    private final Queue<Integer> pendingQueue = new ArrayDeque<>();
    /**
     * Set when installOrSchedule returns 1 and cleared only when a drain finds the queue empty;
     * while set, a pre-Q request is queued instead of installed directly.
     */
    private boolean installInProgress = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Drains one queued id when it fires; processNextInQueue removes any pending copy before
     * re-posting it.
     */
    private Runnable drainTask = new Runnable() {
        @Override
        public void run() {
            InstallRequestQueue.this.processNextInQueue();
        }
    };

    /**
     * Holder idiom: the instance, and with it the foreground listener registration, is created on
     * the first getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final InstallRequestQueue instance = new InstallRequestQueue();
    }

    private InstallRequestQueue() {
        // Registered once for the singleton's lifetime, so coming back to the foreground can
        // resume a stalled queue.
        ForegroundTracker.getInstance().addListener(new ForegroundTracker.Listener() {
            @Override
            public void onForeground() {
                if (InstallRequestQueue.this.pendingQueue.isEmpty()) {
                    return;
                }
                // Minimum spacing between foreground drains comes from a setting with a 120000 ms
                // default. Example: if the last drain was 30000 ms ago, drainTask is posted for
                // the remaining 90000 ms instead of draining now.
                long minInterval = DownloadSettings.getDefault().getLong(decrypt_string.decrypt(new int[]{9686, 191, 184, 165, 162, 183, 186, 186, 137, 185, 184, 137, 164, 179, 165, 163, 187, 179, 137, 191, 184, 165, 162, 183, 186, 186, 137, 191, 184, 162, 179, 164, 160, 183, 186}), 120000);
                long elapsed = System.currentTimeMillis() - InstallRequestQueue.this.lastRunTime;
                if (elapsed < minInterval) {
                    // Handler.hasCallbacks exists only from API 29 (Q), so older devices post
                    // without checking.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !InstallRequestQueue.this.mainHandler.hasCallbacks(InstallRequestQueue.this.drainTask)) {
                        InstallRequestQueue.this.mainHandler.postDelayed(InstallRequestQueue.this.drainTask, minInterval - elapsed);
                    }
                    return;
                }
                InstallRequestQueue.this.lastRunTime = System.currentTimeMillis();
                InstallRequestQueue.this.processNextInQueue();
            }

            @Override
            public void onBackground() {
            }
        });
    }

    private void processNextInQueue() {
        // On Q and later only the main process drains; elsewhere the call does nothing and leaves
        // the queue as is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ForegroundTracker.getInstance().isMainProcess()) {
            Integer poll;
            synchronized (this.pendingQueue) {
                // Polled under the queue's monitor because requestInstall offers and trims from
                // other threads.
                poll = this.pendingQueue.poll();
            }
            this.mainHandler.removeCallbacks(this.drainTask);
            if (poll != null) {
                final Context appContext = DownloaderManager.getAppContext();
                // installNow always runs on the main thread: directly when already there,
                // otherwise through a posted runnable.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    installNow(appContext, poll.intValue(), false);
                } else {
                    this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            InstallRequestQueue.this.installNow(appContext, poll.intValue(), false);
                        }
                    });
                }
                // After handing off one id, the next drain is set for 20 s later, so queued
                // installs go one at a time even without further triggers.
                this.mainHandler.postDelayed(this.drainTask, 20000);
                return;
            }
            // Reached only when the queue is empty, which lets the next pre-Q request install
            // directly again.
            this.installInProgress = false;
        }
    }

    void onTaskUpdated(DownloadInfo downloadInfo, String packageName) {
        // Any update with non-null info and a non-empty package name advances the queue.
        if (downloadInfo != null && !TextUtils.isEmpty(packageName)) {
            processNextInQueue();
        }
    }

    public static InstallRequestQueue getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns installOrSchedule's result when installing now, or 1 when the request is deferred
     * (throttled retry, active install flow, or queued). immediately=true skips throttling and
     * queueing entirely.
     */
    public int requestInstall(final Context context, final int downloadId, final boolean immediately) {
        if (immediately) {
            return installNow(context, downloadId, immediately);
        }
        // A request arriving within one second of the last installNow is re-issued a second later
        // with the same arguments, and again if still throttled.
        if (isThrottled()) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InstallRequestQueue.this.requestInstall(context, downloadId, immediately);
                }
            }, 1000);
            return 1;
        } else if (ForegroundTracker.getInstance().isMainProcess()) {
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{18608, 220, 213, 209, 198, 213, 195}), decrypt_string.decrypt(new int[]{63499, 100, 101, 43, 77, 100, 121, 110, 108, 121, 100, 126, 101, 111}));
            return installNow(context, downloadId, immediately);
        } else {
            boolean preQ2InQueue;
            // While InstallJumpHelper reports an active install flow, the request returns 1
            // without being queued or installed.
            if (InstallJumpHelper.isInstallFlowActive()) {
                return 1;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                preQ2InQueue = true;
            } else {
                preQ2InQueue = false;
            }
            // On pre-Q, with nothing queued and no install in progress, the request goes straight
            // through; on Q and later this path always queues.
            if (this.pendingQueue.isEmpty() && !this.installInProgress && preQ2InQueue) {
                return installNow(context, downloadId, immediately);
            }
            // Queue cap comes from a setting, default 3. The oldest ids are discarded until the
            // size is at most the cap, and then the new id is offered: with cap 3 and 5 queued,
            // two are polled and the new id makes 4.
            int maxQueueSize = DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{40219, 114, 117, 104, 111, 122, 119, 119, 68, 106, 110, 126, 110, 126, 68, 104, 114, 97, 126}), 3);
            synchronized (this.pendingQueue) {
                while (this.pendingQueue.size() > maxQueueSize) {
                    this.pendingQueue.poll();
                }
            }
            // Pre-Q only: restarts the drain timer using a per-download setting, default 20000 ms.
            // On Q and later, draining relies on the foreground listener and onTaskUpdated.
            if (preQ2InQueue) {
                this.mainHandler.removeCallbacks(this.drainTask);
                this.mainHandler.postDelayed(this.drainTask, DownloadSettings.getSettings(downloadId).getLong(decrypt_string.decrypt(new int[]{16278, 255, 248, 229, 226, 247, 250, 250, 201, 231, 227, 243, 227, 243, 201, 226, 255, 251, 243, 249, 227, 226}), 20000));
            }
            synchronized (this.pendingQueue) {
                // An id already queued is not added again, so repeated requests for one download
                // keep its original position.
                if (!this.pendingQueue.contains(Integer.valueOf(downloadId))) {
                    this.pendingQueue.offer(Integer.valueOf(downloadId));
                }
            }
            return 1;
        }
    }

    private boolean isThrottled() {
        return System.currentTimeMillis() - this.lastInvokeTime < 1000;
    }

    private int installNow(Context context, int downloadId, boolean immediately) {
        // A result of 1 marks an install as in progress; lastInvokeTime is refreshed whatever the
        // result, which feeds isThrottled.
        int installOrSchedule = DownloadInstallUtils.installOrSchedule(context, downloadId, immediately);
        if (installOrSchedule == 1) {
            this.installInProgress = true;
        }
        this.lastInvokeTime = System.currentTimeMillis();
        return installOrSchedule;
    }

    public void setActivity(JumpUnknownSourceActivity jumpUnknownSourceActivity) {
        this.pendingActivity = new SoftReference<>(jumpUnknownSourceActivity);
    }

    /**
     * Hands the stored activity out once: the reference is cleared, so a second call returns null.
     * A call also returns null if none was set or the activity was collected.
     */
    public JumpUnknownSourceActivity takeActivity() {
        SoftReference<JumpUnknownSourceActivity> softReference = this.pendingActivity;
        JumpUnknownSourceActivity jumpUnknownSourceActivity = softReference == null ? null : softReference.get();
        this.pendingActivity = null;
        return jumpUnknownSourceActivity;
    }
}
