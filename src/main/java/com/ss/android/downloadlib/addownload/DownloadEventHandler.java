/*
 * A singleton that turns the result of a delayed foreground check into funnel events and follow-up
 * download actions. checkComplianceThenDownload schedules a ForegroundDelayChecker callback with a
 * timeout read from extra settings, and that callback calls onDownloadStatusChanged. It switches
 * on the event type (4, 7 or 5) and reports a stage through sendFunnelEvent. On failure it may
 * also call back into the DownloadActionHandler or post a queued runnable to the main handler. The
 * pendingTasks map, keyed by download id, is the state shared between calls.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.deeplink.ForegroundDelayChecker;
import com.ss.android.downloadlib.deeplink.OpenCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadEventHandler {

    private volatile static com.ss.android.downloadlib.addownload.DownloadEventHandler INSTANCE = null;
    private static String TAG = "z";
    /**
     * Runnables keyed by download id; an entry is removed when event type 7 arrives for that id,
     * so each stored task is taken at most once. The concurrent map lets the callback thread
     * remove entries without extra locking.
     */
    private ConcurrentHashMap<Long, Runnable> pendingTasks = null;

    public DownloadEventHandler() {
        pendingTasks = new ConcurrentHashMap<Long, Runnable>();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance between the two null checks.
     */
    public static com.ss.android.downloadlib.addownload.DownloadEventHandler getInstance() {
        if (INSTANCE == null) {
            synchronized (com.ss.android.downloadlib.addownload.DownloadEventHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new com.ss.android.downloadlib.addownload.DownloadEventHandler();
                }
            }
        }
        return INSTANCE;
    }

    public void onDownloadStatusChanged(DownloadActionHandler actionHandler, boolean isSuccess, int eventType, DownloadModel downloadModel) {
        // The funnel type is stamped before any event is sent, so every report below carries type
        // 3 for ad models.
        if (downloadModel instanceof AdDownloadModel)
            ((AdDownloadModel) downloadModel).setFunnelType(3);
        long downloadId = downloadModel.getId();
        switch (eventType) {
            // Type 4 reports stage 2; only a failure makes the action handler continue with false.
            case 4:
                if (!isSuccess) {
                    sendFunnelEvent(downloadId, false, 2);
                    actionHandler.continueDownload(false);
                } else {
                    sendFunnelEvent(downloadId, true, 2);
                }
                break;
            case 7:
                // The task is removed on every outcome, so a success discards it unrun and no
                // stale entry stays behind for that id.
                Runnable pendingDownloadTask = pendingTasks.remove(downloadId);
                if (isSuccess) {
                    DownloadEventSender.getInstance().sendClickEvent(downloadId, 1);
                    sendFunnelEvent(downloadId, true, 1);
                } else if (pendingDownloadTask != null) {
                    // Only a failure with a stored task re-runs that task, posted to the main
                    // thread.
                    DownloadTaskManager.getInstance().getMainHandler().post(pendingDownloadTask);
                    sendFunnelEvent(downloadId, false, 1);
                } else {
                    sendFunnelEvent(downloadId, false, 1);
                }
                break;
            // Type 5 reports stage 1 and, on failure, completes the download with false; any other
            // event type reports nothing.
            case 5: {
                if (!isSuccess) {
                    sendFunnelEvent(downloadId, false, 1);
                    actionHandler.onDownloadComplete(false);
                } else {
                    sendFunnelEvent(downloadId, true, 1);
                }
                break;
            }
        }
    }

    /**
     * The quick-app event is sent for every outcome; the track listener fires only on success,
     * with empty arguments and the value 3.
     */
    private void sendFunnelEvent(long downloadId, boolean isSuccess, int stage) {
        DownloadEventSender.getInstance().sendQuickAppEvent(downloadId, isSuccess, stage);
        if (isSuccess) {
            DownloadConfig2.getTrackListener().onTrack(null, null, null, null, null, 3);
        }
    }

    /**
     * The result arrives later, when the checker invokes onResult, and is then routed through
     * onDownloadStatusChanged with the captured handler, type and model.
     */
    public void checkComplianceThenDownload(final DownloadActionHandler handler, final int eventType, final DownloadModel downloadModel) {
        ForegroundDelayChecker.getInstance().scheduleCheck(new OpenCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                onDownloadStatusChanged(handler, isSuccess, eventType, downloadModel);
            }
        }, getWaitTimeout());

    }

    /**
     * Falls back to 1200 when the extra-settings key is absent.
     */
    public long getWaitTimeout() {
        return DownloadConfig2.getExtraSettings().optLong(decrypt_string.decrypt(new int[]{19881, 216, 220, 192, 202, 194, 246, 200, 217, 217, 246, 202, 193, 204, 202, 194, 246, 192, 199, 221, 204, 219, 199, 200, 197}), 1200L);
    }

    /**
     * Treats a missing info, status 0 or status -4 as idle.
     */
    public static boolean isDownloadIdle(DownloadInfo downloadInfo) {
        return downloadInfo == null || downloadInfo.getStatus() == 0 || downloadInfo.getStatus() == -4;
    }

}
