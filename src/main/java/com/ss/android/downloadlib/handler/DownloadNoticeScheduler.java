/*
 * Schedules delayed notification reminders of three kinds for ad downloads: start for a paused
 * download, install, and open. Each kind has a fixed 5-second entry point and a ByConfig entry
 * point that reads the delay from that download's settings. Every kind is skipped entirely unless
 * its own settings flag equals 1. When the delayed task runs, it re-reads the download, builds a
 * JSON with a kind marker (1, 2 or 3), and either shows a notification through
 * showDownloadNotification or records a numeric skip reason. In both cases it then sends one
 * tracking event with that JSON.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AppExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.appdownloader.notify.DownloadNotification;
import com.ss.android.socialbase.appdownloader.notify.NotificationIconCache;
import com.ss.android.socialbase.appdownloader.notify.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationEntry;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

public class DownloadNoticeScheduler {

    /**
     * The private constructor together with the nested Holder class means the single instance is
     * created only when getInstance first touches Holder; class-loading rules make that
     * initialization happen once.
     */
    private DownloadNoticeScheduler() {
    }

    public static DownloadNoticeScheduler getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static DownloadNoticeScheduler INSTANCE = new DownloadNoticeScheduler();
    }

    /**
     * Uses a fixed 5-second delay. checkPendingDownloads uses this variant for paused downloads.
     */
    public void scheduleStartNotice(AdDownloadInfo adInfo) {
        scheduleStartNoticeAfter(adInfo, 5);
    }

    // Delay in seconds comes from the per-download settings.
    public void scheduleStartNoticeByConfig(AdDownloadInfo adInfo) {
        // Only the start variant returns early on a null adInfo. The other ByConfig methods
        // dereference adInfo straight away.
        if (adInfo == null) {
            return;
        }
        scheduleStartNoticeAfter(adInfo, DownloadSettings.getSettings(adInfo.getDownloadId()).getInt(decrypt_string.decrypt(new int[]{4246, 248, 249, 226, 255, 201, 245, 249, 248, 226, 255, 248, 227, 243, 201, 242, 243, 250, 247, 239, 201, 229, 243, 245, 229}), 5));
    }

    /**
     * The delay is in seconds and is converted to milliseconds when posting, so sec = 5 gives 5000
     * ms. When the flag read here is not exactly 1, nothing is cached, posted or reported.
     */
    private void scheduleStartNoticeAfter(AdDownloadInfo adInfo, long sec) {
        int downloadId = adInfo.getDownloadId();
        boolean enableShow = DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{9082, 20, 21, 14, 19, 28, 19, 25, 27, 14, 19, 21, 20, 37, 21, 10, 14, 37, 72})) == 1;
        if (!enableShow) {
            return;
        }
        // The icon cache is filled at scheduling time, before the delayed task is posted.
        cacheIconUrl(downloadId);
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The download is read again inside the task, so the checks below see its state
                // after the delay rather than at scheduling time.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
                JSONObject extraJson = new JSONObject();
                // The value 1 marks this JSON as a start-kind notice; install uses 2 and open uses
                // 3 under the same key.
                DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{60499, 39, 39, 55, 60, 36, 61, 63, 60, 50, 55, 54, 33, 12, 39, 42, 35, 54}), 1);
                DownloadStatsJson.fillDownloadInfo(downloadInfo, extraJson);
                // A notification is shown only when the download still exists, its real status is
                // -2 (the value checkPendingDownloads treats as paused), and it is not reserved to
                // resume on Wi‑Fi. Otherwise reason 1001 is written instead.
                if (downloadInfo != null && -2 == downloadInfo.getRealStatus() && !downloadInfo.isPauseReserveOnWifi()) {
                    showDownloadNotification(downloadId, adInfo, extraJson);
                } else {
                    DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{63717, 128, 151, 151, 138, 151, 186, 134, 138, 129, 128}), 1001);
                }
                // Sent after either branch. When showDownloadNotification bails out, the reason
                // code it wrote into extraJson travels with this event.
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{16384, 100, 111, 119, 110, 108, 111, 97, 100, 95, 110, 111, 116, 105, 102, 105, 99, 97, 116, 105, 111, 110, 95, 116, 114, 121, 95, 115, 104, 111, 119}), extraJson, adInfo);
            }
        }, sec * 1000);
    }

    public void scheduleInstallNotice(AdDownloadInfo adInfo) {
        scheduleInstallNoticeAfter(adInfo, 5);
    }

    // Delay in seconds comes from the per-download settings.
    public void scheduleInstallNoticeByConfig(AdDownloadInfo adInfo) {
        // The delay key and the flag key checked in scheduleInstallNoticeAfter are separate
        // settings entries from those of the start and open kinds.
        scheduleInstallNoticeAfter(adInfo, DownloadSettings.getSettings(adInfo.getDownloadId()).getInt(decrypt_string.decrypt(new int[]{15706, 52, 53, 46, 51, 5, 51, 52, 41, 46, 59, 54, 54, 5, 62, 63, 54, 59, 35, 5, 41, 63, 57, 41}), 5));
    }

    private void scheduleInstallNoticeAfter(AdDownloadInfo adInfo, long sec) {
        int downloadId = adInfo.getDownloadId();
        boolean enableShow = DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{11905, 239, 238, 245, 232, 231, 232, 226, 224, 245, 232, 238, 239, 222, 238, 241, 245, 222, 179})) == 1;
        if (!enableShow) {
            return;
        }
        cacheIconUrl(downloadId);
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
                JSONObject extraJson = new JSONObject();
                DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{53225, 157, 157, 141, 134, 158, 135, 133, 134, 136, 141, 140, 155, 182, 157, 144, 153, 140}), 2);
                DownloadStatsJson.fillDownloadInfo(downloadInfo, extraJson);
                // This is the reverse of the start check: if the ad's app is already installed,
                // reason 1002 is recorded and no notification is shown.
                if (DownloadUtils.isAdAppInstalled(adInfo)) {
                    DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{60400, 149, 130, 130, 159, 130, 175, 147, 159, 148, 149}), 1002);
                } else {
                    showDownloadNotification(downloadId, adInfo, extraJson);
                }
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{50464, 68, 79, 87, 78, 76, 79, 65, 68, 127, 78, 79, 84, 73, 70, 73, 67, 65, 84, 73, 79, 78, 127, 84, 82, 89, 127, 83, 72, 79, 87}), extraJson, adInfo);
            }
        }, sec * 1000);
    }

    public void scheduleOpenNotice(AdDownloadInfo adInfo) {
        scheduleOpenNoticeAfter(adInfo, 5);
    }

    // Delay in seconds comes from the per-download settings.
    public void scheduleOpenNoticeByConfig(AdDownloadInfo adInfo) {
        scheduleOpenNoticeAfter(adInfo, DownloadSettings.getSettings(adInfo.getDownloadId()).getInt(decrypt_string.decrypt(new int[]{40793, 55, 54, 45, 48, 6, 54, 41, 60, 55, 6, 61, 60, 53, 56, 32, 6, 42, 60, 58, 42}), 5));
    }

    /**
     * Unlike the other two *After methods this one is public, so callers can pass any delay in
     * seconds directly.
     */
    public void scheduleOpenNoticeAfter(AdDownloadInfo adInfo, long sec) {
        int downloadId = adInfo.getDownloadId();
        boolean enableShow = DownloadSettings.getSettings(downloadId).getIntValue(decrypt_string.decrypt(new int[]{49055, 241, 240, 235, 246, 249, 246, 252, 254, 235, 246, 240, 241, 192, 240, 239, 235, 192, 173})) == 1;
        if (!enableShow) {
            return;
        }
        cacheIconUrl(downloadId);
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
                JSONObject extraJson = new JSONObject();
                DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{29444, 112, 112, 96, 107, 115, 106, 104, 107, 101, 96, 97, 118, 91, 112, 125, 116, 97}), 3);
                DownloadStatsJson.fillDownloadInfo(downloadInfo, extraJson);
                // When DownloadUtils.isApkFileOutdated returns true for the package, reason 1003
                // is recorded. Only a false result leads to a notification.
                boolean ready = DownloadUtils.isApkFileOutdated(adInfo.getPackageName());
                if (ready) {
                    DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{11169, 196, 211, 211, 206, 211, 254, 194, 206, 197, 196}), 1003);
                } else {
                    showDownloadNotification(downloadId, adInfo, extraJson);
                }
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{28268, 8, 3, 27, 2, 0, 3, 13, 8, 51, 2, 3, 24, 5, 10, 5, 15, 13, 24, 5, 3, 2, 51, 24, 30, 21, 51, 31, 4, 3, 27}), extraJson, adInfo);
            }
        }, sec * 1000);
    }

    /**
     * Writes its failure reasons into the caller's extraJson instead of sending them itself.
     * Reason 1004 means notifications are disabled, and 1005 means the download no longer exists.
     * The caller then reports that JSON in its own event.
     */
    private void showDownloadNotification(int downloadId, AdDownloadInfo adInfo, JSONObject extraJson) {
        boolean isEnabled = NotificationPermissionHelper.isNotificationEnabled();
        if (!isEnabled) {
            DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{3179, 14, 25, 25, 4, 25, 52, 8, 4, 15, 14}), 1004);
            return;
        }

        // The download is read again here, although the calling task already fetched it, because
        // this method only receives the id.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            DownloadUtils.putJsonSafe(extraJson, decrypt_string.decrypt(new int[]{3179, 14, 25, 25, 4, 25, 52, 8, 4, 15, 14}), 1005);
            return;
        }
        NotificationEntry notification = DownloadNotificationManager.getInstance().getNotification(downloadId);
        // Any existing notification entry for this download id is cancelled before a fresh one is
        // built and added below.
        if (notification != null) {
            DownloadNotificationManager.getInstance().cancelNotification(downloadId);
        }
        notification = new DownloadNotification(DownloadConfig2.getContext(),
                downloadId,
                downloadInfo.getTitle(),
                downloadInfo.getSavePath(),
                downloadInfo.getName(),
                downloadInfo.getExtra());
        // Byte counts and status are copied from the current DownloadInfo, so the notification
        // starts out showing the download's present progress.
        notification.setCurBytes(downloadInfo.getCurBytes());
        notification.setTotalBytes(downloadInfo.getTotalBytes());
        notification.updateStatus(downloadInfo.getStatus(), null, false, false);
        // The entry is registered with the manager before refreshNotification is called.
        DownloadNotificationManager.getInstance().addNotification(notification);
        notification.refreshNotification(null, false);
        // Sent only when a notification was actually built. It comes in addition to the try-show
        // event the caller sends afterwards with the same JSON.
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{28527, 11, 0, 24, 1, 3, 0, 14, 11, 48, 1, 0, 27, 6, 9, 6, 12, 14, 27, 6, 0, 1, 48, 28, 7, 0, 24}), extraJson, adInfo);
    }

    /**
     * Loads the icon only when none is cached for this id and the download exists, so repeated
     * scheduling does not reload an icon that is already cached.
     */
    public void cacheIconUrl(int downloadId) {
        if (NotificationIconCache.getInstance().getIcon(downloadId) == null) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(downloadId);
            if (downloadInfo != null) {
                NotificationIconCache.getInstance().loadIcon(downloadId, downloadInfo.getIconUrl());
            }
        }
    }
}
