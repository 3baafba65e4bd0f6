/*
 * Follows ad-driven downloads from a finished file to an installed app and reports each stage
 * through DownloadEventSender. startAdDownload resolves the real package name, updates and
 * persists the ad records and sends the completion event. onPackageInstalled later matches an
 * installed package to its record, reports the install, may open the app and cleans up the
 * finished download. Records that never reach install are revisited by a DelayedCheckTask posted
 * from scheduleDownloadCheck, and by PeriodicCheckTask runs that foreground and background changes
 * request through scheduleCheck. Ad records are shared through DownloadModelCache and saved
 * through AdInfoStore; reportAdInstalled sets a record's downloading flag with compareAndSet,
 * after which several paths return early for that record.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.AdCheckHandler;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.DownloadRetryManager;
import com.ss.android.downloadlib.addownload.event.DownloadStateManager;
import com.ss.android.downloadlib.addownload.install.InstallDialogManager;
import com.ss.android.downloadlib.addownload.model.AdInfoStore;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.addownload.model.InstalledAppMatcher;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.deeplink.ForegroundDelayChecker;
import com.ss.android.downloadlib.deeplink.DeepLinkHandler;
import com.ss.android.downloadlib.deeplink.InstallDelayHelper;
import com.ss.android.downloadlib.deeplink.OpenCallback;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.handler.DownloadNoticeScheduler;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.SystemHookUtils;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.DownloadRecord;
import com.ss.android.socialbase.appdownloader.InstallJumpHelper;
import com.ss.android.socialbase.appdownloader.notify.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.foreground.ForegroundTracker;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private constructor and getInstance keep one shared instance, which receives install-jump
 * results in onResult and foreground changes in onForeground and onBackground, so pendingCheckTask
 * and lastCheckTime are state shared by every caller reaching it through getInstance.
 */
public class DownloadAdHandler implements AdCheckHandler, InstallJumpHelper.ResultCallback,
        ForegroundTracker.Listener {

    /**
     * Declared volatile so the unlocked first null check in getInstance cannot observe a reference
     * to an object whose constructor has not finished.
     */
    private static volatile DownloadAdHandler sInstance;

    /**
     * Most recent DelayedCheckTask posted by scheduleDownloadCheck. cancelPendingCheck stamps its
     * start time and drops this reference but does not remove the task from the executor, so the
     * task still runs later and its result then reflects the cancellation.
     */
    private DelayedCheckTask pendingCheckTask;
    /**
     * Wall-clock time of the last scheduleCheck call that posted a PeriodicCheckTask; it stays 0
     * until the first post, which is what selects the longer 8000 ms first delay.
     */
    private long lastCheckTime;

    private static String TAG = "u";

    // Registers for install results and for foreground/background changes.
    private DownloadAdHandler() {
        // Registration happens only when the instance is built, so install results and foreground
        // changes reach this handler only after something has called getInstance.
        InstallJumpHelper.setResultCallback(this);
        ForegroundTracker.getInstance().addListener(this);
    }

    /**
     * Double-checked locking: the common path reads the volatile field without locking, and only
     * the first concurrent callers contend for the class lock, where the second null check keeps a
     * single instance.
     */
    public static DownloadAdHandler getInstance() {
        if (sInstance == null) {
            synchronized (DownloadAdHandler.class) {
                if (sInstance == null) {
                    sInstance = new DownloadAdHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Handles a finished download for an ad; being static synchronized, concurrent calls run one
     * at a time on the class lock. A null download or model is reported to ErrorReporter and
     * ignored. Only a model in interaction mode 1 goes further, and it is switched to mode 2
     * below, so a repeated call with the same model object stops at the mode check.
     */
    public static synchronized void startAdDownload(DownloadInfo downloadInfo,
                                                    AdDownloadInfo adDownloadModel) {
        if (downloadInfo == null) {
            ErrorReporter.getInstance()
                    .reportMessage(decrypt_string.decrypt(new int[]{44423, 232, 233, 195, 232, 240, 233, 235, 232, 230,
                            227, 193, 238, 233, 238, 244, 239, 167, 238, 233, 225, 232, 167, 233, 242, 235, 235}));
            return;
        }
        if (adDownloadModel == null) {
            ErrorReporter.getInstance()
                    .reportMessage(decrypt_string.decrypt(new int[]{35539, 188, 189, 151, 188, 164, 189, 191, 188, 178,
                            183, 149, 186, 189, 186, 160, 187, 243, 189, 178, 167, 186, 165, 182, 158, 188, 183, 182,
                            191, 243, 189, 166, 191, 191}));
            return;
        }
        if (adDownloadModel.getInteractionMode() != 1) {
            return;
        }
        // Runs before the model's package name, create time and interaction mode are updated
        // further down.
        DownloadNoticeScheduler.getInstance().scheduleInstallNoticeByConfig(adDownloadModel);

        // Can differ from downloadInfo's own package name when the APK on disk declares another
        // one; that mismatch is reported inside resolveInstalledPackageName.
        String resolvedPackageName = resolveInstalledPackageName(downloadInfo, adDownloadModel);

        // The URL is the join key: cached models for the same URL get the resolved name, and
        // updatePackageName returns those models keyed by ad id.
        DownloadModelCache.getInstance().setPackageNameForUrl(downloadInfo.getUrl(), resolvedPackageName);
        Map<Long, AdDownloadInfo> models = DownloadModelCache.getInstance().updatePackageName(
                downloadInfo.getUrl(), resolvedPackageName);
        // The new create time restarts the age that checkDownloadMap compares against its expiry
        // hours, and mode 2 sends this record down that method's install-check branch.
        adDownloadModel.setCreateTime(System.currentTimeMillis());
        adDownloadModel.setInteractionMode(2);
        adDownloadModel.setPackageName2(resolvedPackageName);
        // Adding this model under its own ad id makes sure it is saved with the rest even if the
        // cache held no entry for it under this URL; an existing entry with the same id is
        // replaced.
        models.put(Long.valueOf(adDownloadModel.getAdId()), adDownloadModel);

        AdInfoStore.getInstance().saveAll(models.values());
        // Sends the completion event before the task manager is notified, using the model exactly
        // as it was just saved.
        onDownloadSuccess(adDownloadModel);

        DownloadTaskManager.getInstance().notifyDownloadSuccess(downloadInfo, resolvedPackageName);
        // The remaining steps run only when the download's MIME type equals the decrypt_string
        // value; any other type ends the method here.
        if (decrypt_string.decrypt(new int[]{24436, 21, 4, 4, 24, 29, 23, 21, 0, 29, 27, 26, 91, 2, 26, 16, 90, 21,
                        26, 16, 6, 27, 29, 16, 90, 4, 21, 23, 31, 21, 19, 17, 89, 21, 6, 23, 28, 29, 2, 17})
                .equals(downloadInfo.getMimeType())) {
            DownloadSettings downloadSettings = com.ss.android.downloadlib.util.DownloadSettings.getDownloaderConfigForAd((AdDetail) adDownloadModel);
            // Both settings lookups default to 1; DownloadRetryManager.startDownload runs only
            // when the per-ad setting and the extra-settings value both hold something other than
            // 1.
            if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{34826, 111, 100, 107, 104, 102, 111, 85, 107,
                    122, 122, 85, 99, 100, 121, 126, 107, 102, 102, 85, 120, 111, 105, 111, 99, 124, 111, 120}), 1) != 1) {
                JSONObject extraSettings = DownloadConfig2.getExtraSettings();
                if (extraSettings.optInt(decrypt_string.decrypt(new int[]{41047, 50, 57, 54, 53, 59, 50, 8, 54, 39, 39,
                        8, 62, 57, 36, 35, 54, 59, 59, 8, 37, 50, 52, 50, 62, 33, 50, 37}), 1) != 1) {
                    DownloadRetryManager.getInstance().startDownload(adDownloadModel);
                }
            }
            // Goes through getInstance because this method is static; the hash is computed on
            // another thread, so it may not be stored yet when the calls below run.
            getInstance().cacheDownloadFileName(downloadInfo, adDownloadModel);
            // The back-dialog record receives the resolved package name rather than downloadInfo's
            // own package name.
            if (adDownloadModel.isEnableBackDialog()) {
                InstallDialogManager.getInstance().updateRecord(downloadInfo.getId(),
                        adDownloadModel.getAdId(), adDownloadModel.getExtraValue(),
                        resolvedPackageName, downloadInfo.getTitle(), adDownloadModel.getLogExtra(),
                        downloadInfo.getTargetFilePath());
            }
            // The recorder is notified only when a recorder config has been set.
            if (DownloadConfig2.getDownloadRecorderConfig() != null) {
                DownloadConfig2.getDownloadRecorderConfig().onDownloadFinished(downloadInfo, adDownloadModel.getAdId(),
                        adDownloadModel.getVersionName(), resolvedPackageName);
            }
        }
    }

    /**
     * Entry point for a newly installed package, run under the instance lock so two notifications
     * are handled one after another. It must be called off the main thread or it throws. An empty
     * name is ignored, and a name with no ad record is remembered in InstalledAppMatcher, where
     * reportDownloadEvent can later pair it with a record.
     */
    public synchronized void onPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        if (DownloadUtils.isMainThread()) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{53696, 168, 161, 174, 164, 172, 165, 129, 176,
                    176, 137, 174, 179, 180, 161, 172, 172, 165, 164, 224, 169, 174, 224, 173, 161, 169, 174, 224, 180,
                    168, 178, 165, 161, 164, 238}));
        }

        AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().getAdInfoByPackage(packageName);
        if (adDownloadInfo == null) {
            InstalledAppMatcher.getInstance().add(packageName);
            return;
        }

        // The task handler for the record's task key, if one is found, is told about the install
        // even when the record was already reported.
        DownloadActionHandler adTaskHandler = DownloadTaskManager.getInstance().findAdTask(adDownloadInfo.getTaskKey2());
        if (adTaskHandler != null) {
            adTaskHandler.notifyInstalled();
        }

        // Once reportAdInstalled has set the flag for this record, a later install notice stops
        // here and skips the open check, notices, event and file cleanup below.
        if (adDownloadInfo.downloading.get()) {
            return;
        }

        // A settings value of exactly 1 cancels the download notification; any other value, or
        // none, leaves it in place.
        if (DownloadSettings.getSettings(adDownloadInfo.getDownloadId()).getIntValue(decrypt_string.decrypt(new int[]{
                7760, 62, 63, 36, 57, 54, 57, 51, 49, 36, 57, 63, 62, 15, 63, 32, 36, 15, 98})) == 1) {
            DownloadNotificationManager.getInstance().cancelNotification(adDownloadInfo.getDownloadId());
        }
        // The callback runs after a delay from the ad's settings, 0 when absent, and receives
        // isAppOnForeground. When true, an automatic open is tried only if silent open is on, and
        // the install dialog follows only when no open happened, notify is on and the retry count
        // is 4. When false, an open is always tried, and the dialog follows only when it fails and
        // the retry count is 4.
        ForegroundDelayChecker.getInstance().scheduleCheck(new OpenCallback() {
            @Override
            public void onResult(boolean isAppOnForeground) {
                DownloadLogger.logDebug(TAG,
                        decrypt_string.decrypt(new int[]{62720, 97, 112, 112, 66, 97, 99, 107, 70, 111, 114, 101, 103,
                                114, 111, 117, 110, 100, 45, 62}) + isAppOnForeground);
                if (isAppOnForeground) {
                    boolean handleResult = true;
                    if (InstallDelayHelper.isSilentOpenOn(adDownloadInfo)) {
                        // handleResult stays true unless the open succeeds, so with silent open
                        // off the dialog check always runs.
                        handleResult = !DeepLinkHandler.tryOpenUrl(packageName, adDownloadInfo);
                    }
                    if (handleResult) {
                        if (InstallDelayHelper.isNotifyOn(adDownloadInfo)
                                && adDownloadInfo.getRetryCount() == 4) {
                            InstallDialogManager.getInstance().handleDownloadFinish(adDownloadInfo);
                        }
                    }
                } else {
                    boolean handleResult = DeepLinkHandler.tryOpenUrl(packageName, adDownloadInfo);
                    if (!handleResult && adDownloadInfo.getRetryCount() == 4) {
                        InstallDialogManager.getInstance().handleDownloadFinish(adDownloadInfo);
                    }
                }
            }
        }, com.ss.android.downloadlib.util.DownloadSettings.getDownloaderConfigForAd((AdDetail) adDownloadInfo).getInt(decrypt_string.decrypt(
                new int[]{57629, 105, 111, 100, 66, 124, 109, 109, 113, 116, 115, 118, 66, 121, 120, 113, 124, 100, 66,
                        124, 123, 105, 120, 111, 66, 116, 115, 110, 105, 124, 113, 113, 120, 121}), 0));
        // These run right after posting the check, without waiting for its callback;
        // reportAdInstalled is the step that sets the record's downloading flag.
        DownloadNoticeScheduler.getInstance().scheduleOpenNoticeByConfig(adDownloadInfo);
        reportAdInstalled(packageName, adDownloadInfo);
        InstallDialogManager.getInstance().setPendingPackage(packageName);
        final Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
        // Successful downloads with the decrypt_string MIME type are searched for the one that
        // produced this package, by declared package name or by the APK at its target path.
        List<DownloadInfo> mimeToDownloadInfos = downloader
                .getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{2171, 26, 11, 11, 23, 18, 24,
                        26, 15, 18, 20, 21, 84, 13, 21, 31, 85, 26, 21, 31, 9, 20, 18, 31, 85, 11, 26, 24, 16, 26, 28,
                        30, 86, 26, 9, 24, 19, 18, 13, 30}));
        boolean cleared = false;
        // notifyDownloadCompleted is called exactly once: with the matched download, after hiding
        // its notification unless a setting equals 1 and before deleting its file, or with null
        // when nothing matched.
        DownloadInfo lastDownloadInfo = findDownloadInfo(mimeToDownloadInfos, packageName);
        if (lastDownloadInfo != null) {
            if (DownloadSettings.getSettings(lastDownloadInfo.getId()).getIntValue(decrypt_string.decrypt(new int[]{
                    63569, 63, 62, 14, 57, 56, 53, 52, 14, 63, 62, 37, 56, 55, 56, 50, 48, 37, 56, 62, 63})) != 1) {
                DownloadNotificationManager.getInstance().hideNotification(lastDownloadInfo.getId());
            }
            DownloadTaskManager.getInstance().notifyDownloadCompleted(lastDownloadInfo, packageName);
            DownloadStateManager.deleteDownloadFile(lastDownloadInfo);
            cleared = true;
        }
        if (!cleared) {
            DownloadTaskManager.getInstance().notifyDownloadCompleted(null, packageName);
        }
    }

    /**
     * Posts one DelayedCheckTask for a record, cancelling the earlier one first. The start time
     * goes into the model's totalBytes and the getFileLengthOr value into its taskId, then the
     * model is saved; executeCheck reads taskId back as appSize and buildAdEventJson subtracts
     * totalBytes from the current time. eventSource becomes the task's first lastResult, and
     * computeCheckResult returns any value other than 2000 unchanged once the MD5 check passes, so
     * only source 2000 reaches the signature, space and timing checks.
     */
    void scheduleDownloadCheck(final DownloadInfo downloadInfo, final AdDownloadInfo adDownloadInfo,
                               final int eventSource) {
        if (downloadInfo == null || adDownloadInfo == null) {
            return;
        }
        // Called before the new task is created, so the older task's lastStartTime is stamped
        // while the new task's stays 0.
        cancelPendingCheck();
        final long initTimestamp = System.currentTimeMillis();
        adDownloadInfo.setTotalBytes(initTimestamp);
        File downloadDir = Environment.getDataDirectory();
        // The fallback of -1 is stored as is; executeCheck treats an appSize of -1 or below as a
        // reason to set its retry flag.
        long availableSpace = DownloadUtils.getFileLengthOr(downloadDir, -1L);
        adDownloadInfo.setTaskId(availableSpace);
        long delayTime;
        // Every source other than 2000 waits a fixed 2000 ms.
        if (eventSource != 2000) {
            delayTime = 2000L;
        } else {
            // Delay comes from the settings; a negative value disables the check
            long wasteDuration = DownloadSettings.getSettings(downloadInfo.getId())
                    .getLong(decrypt_string.decrypt(new int[]{44815, 108, 103, 106, 108, 100, 80, 102, 97, 124, 123,
                            110, 99, 99, 80, 105, 110, 102, 99, 106, 107, 80, 107, 106, 99, 110, 118, 80, 123, 102, 98,
                            106}), 120000L);
            if (wasteDuration < 0L) {
                return;
            }
            // Delays under 30000 ms are raised to it: a setting of 10000 gives 30000, and the
            // default of 120000 is kept.
            delayTime = Math.max(wasteDuration, 30000L);
        }
        DelayedCheckTask checkRunnable = new DelayedCheckTask(
                adDownloadInfo.getAdId(), downloadInfo.getId(), initTimestamp, eventSource);
        AppExecutors.getInstance().postDelayed(checkRunnable, delayTime);
        // Kept so the next scheduleDownloadCheck or onForeground can stamp this task through
        // cancelPendingCheck.
        pendingCheckTask = checkRunnable;

        // Saves the model so the timestamp and size just written are part of the stored record.
        AdInfoStore.getInstance().save(adDownloadInfo);
    }

    /**
     * Posts a one-off reportDownloadEvent for the ad after a delay from the download's settings,
     * 900000 ms when unset. A negative setting disables it, and values under 300000 ms are raised
     * to that floor: 60000 becomes 300000, while 600000 stays. The runnable fetches the singleton
     * when it runs instead of capturing this instance.
     */
    public void scheduleRetryById(final long adId, int downloadId) {
        long retryDelay = DownloadSettings.getSettings(downloadId).getLong(decrypt_string.decrypt(new int[]{3136, 35,
                40, 37, 35, 43, 31, 41, 46, 51, 52, 33, 44, 44, 31, 38, 41, 46, 41, 51, 40, 31, 40, 41, 42, 33, 35, 43,
                31, 36, 37, 44, 33, 57, 31, 52, 41, 45, 37}), 900000L);
        if (retryDelay < 0L) {
            return;
        }
        long calculatedWait = Math.max(retryDelay, 300000L);
        AppExecutors.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadAdHandler.getInstance().reportDownloadEvent(adId);
            }
        }, calculatedWait);
    }

    /**
     * Looks for an installed app that pairs with a record whose own app is not installed and whose
     * install was not reported. InstalledAppMatcher.match gives a record plus a match type; when
     * it returns null, findRecord is tried with type -1, which selects the first of two events.
     * Any Throwable, JSONException from the puts included, goes to ErrorReporter instead of
     * propagating.
     */
    public void reportDownloadEvent(long adId) {
        try {
            AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(adId);
            if (adInfo == null) {
                return;
            }
            // Nothing is sent when the ad's own app already counts as installed or its install has
            // already been reported.
            if (DownloadUtils.isAdAppInstalled(adInfo)) {
                return;
            }
            if (adInfo.downloading.get()) {
                return;
            }

            Pair<InstalledAppMatcher.AppRecord, Integer> matchResult =
                    InstalledAppMatcher.getInstance().match(adInfo);
            InstalledAppMatcher.AppRecord matchedRecord;
            int matchType;
            if (matchResult != null) {
                matchedRecord = matchResult.first;
                matchType = matchResult.second;
            } else {
                matchedRecord = InstalledAppMatcher.getInstance().findRecord(adInfo);
                matchType = -1;
            }

            if (matchedRecord == null) {
                return;
            }

            // The matched package is removed before the event is built, so a later call cannot
            // pair the same package again even if sending fails.
            InstalledAppMatcher.getInstance().remove(matchedRecord.packageName);

            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{54182, 207, 200, 213, 210, 199, 202, 202, 195, 194, 249, 199,
                    214, 214, 249, 200, 199, 203, 195}), matchedRecord.appLabel);
            json.put(decrypt_string.decrypt(new int[]{50428, 149, 146, 143, 136, 157, 144, 144, 153, 152, 163, 140,
                    151, 155, 163, 146, 157, 145, 153}), matchedRecord.packageName);

            if (matchType == -1) {
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{48655, 102,
                        97, 124, 123, 110, 99, 99, 80, 105, 102, 97, 102, 124, 103, 80, 98, 110, 118, 80, 103, 102, 101,
                        110, 108, 100}), json, adInfo);
            } else {
                // Only a typed match adds the match type and the task info of the record's
                // download to the payload.
                json.put(decrypt_string.decrypt(new int[]{19559, 2, 21, 21, 8, 21, 56, 4, 8, 3, 2}), matchType);
                DownloadStatsJson.fillTaskInfo(json, adInfo.getDownloadId());
                DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{8096, 201,
                        206, 211, 212, 193, 204, 204, 255, 198, 201, 206, 201, 211, 200, 255, 200, 201, 202, 193, 195,
                        203}), json, adInfo);
            }
        } catch (Throwable t) {
            ErrorReporter.getInstance().reportError(t, decrypt_string.decrypt(new int[]{32767, 139, 141, 134, 172, 154,
                    145, 155, 182, 145, 140, 139, 158, 147, 147, 185, 150, 145, 150, 140, 151, 183, 150, 149, 158, 156,
                    148}));
        }
    }

    /**
     * Sends the install event for a record at most once: compareAndSet lets exactly one caller
     * flip downloading from false to true, and every later or concurrent caller returns. Nothing
     * happens when the record is null or DownloadUtils does not find its app installed, and then
     * the flag stays false.
     */
    public void reportAdInstalled(String packageName, AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        if (!DownloadUtils.isAdAppInstalled(adDownloadInfo)) {
            return;
        }
        if (!adDownloadInfo.downloading.compareAndSet(false, true)) {
            return;
        }
        // Check type 4 when the retry count is 4, otherwise 3; buildAdEventJson writes it into the
        // payload.
        int checkType = adDownloadInfo.getRetryCount() != 4 ? 3 : 4;
        JSONObject json = buildAdEventJson(adDownloadInfo, packageName, checkType);
        DownloadEventSender.getInstance().sendLabelEventWithJson(
                adDownloadInfo.getPackageName(), decrypt_string.decrypt(new int[]{21719, 190, 185, 164, 163, 182, 187,
                        187, 136, 177, 190, 185, 190, 164, 191}), json, adDownloadInfo);
        AdInfoStore.getInstance().save(adDownloadInfo);
    }

    /**
     * Returns the first entry whose declared package name equals packageName, or whose file at the
     * target path isApkInstalledVersion accepts for that package; null entries are skipped. A null
     * or empty list or an empty name gives null without any file checks.
     */
    private static DownloadInfo findDownloadInfo(List<DownloadInfo> downloadInfos, String packageName) {
        if (downloadInfos == null || downloadInfos.isEmpty() || TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadInfo info : downloadInfos) {
            if (info == null) {
                continue;
            }
            if (packageName.equals(info.getPackageName())) {
                return info;
            }

            String filePath = info.getTargetFilePath();
            if (DownloadUtils.isApkInstalledVersion(DownloadConfig2.getContext(), filePath, packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds download diagnostics to json and returns the same object; a null argument returns json
     * as given, and a settings value of 0 returns it untouched. Keys are written in order inside
     * one try, so a Throwable midway keeps the fields already added and skips the rest, including
     * fillSpeedDetails at the end.
     */
    public static JSONObject fillDownloadDetails(JSONObject json, DownloadInfo downloadInfo) {
        if (json == null || downloadInfo == null) {
            return json;
        }
        if (DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{53621, 17, 26,
                2, 27, 25, 26, 20, 17, 42, 16, 3, 16, 27, 1, 42, 26, 5, 1}), 1) == 0) {
            return json;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{11082, 46, 37, 61, 36, 38, 37, 43, 46, 21, 35, 46}),
                    downloadInfo.getId());
            json.put(decrypt_string.decrypt(new int[]{51035, 53, 58, 54, 62}), downloadInfo.getName());
            json.put(decrypt_string.decrypt(new int[]{43692, 207, 217, 222, 243, 206, 213, 216, 201, 223}),
                    downloadInfo.getCurBytes());
            json.put(decrypt_string.decrypt(new int[]{63565, 57, 34, 57, 44, 33, 18, 47, 52, 57, 40, 62}),
                    downloadInfo.getTotalBytes());
            json.put(decrypt_string.decrypt(new int[]{52583, 9, 2, 19, 16, 8, 21, 12, 56, 22, 18, 6, 11, 14, 19, 30}),
                    downloadInfo.getNetworkQuality());
            NetworkQuality networkQuality = NetworkQualityMonitor.getInstance().getNetworkQuality();
            json.put(decrypt_string.decrypt(new int[]{42584, 59, 45, 42, 42, 61, 54, 44, 7, 54, 61, 44, 47, 55, 42,
                    51, 7, 41, 45, 57, 52, 49, 44, 33}), networkQuality.name());
            json.put(decrypt_string.decrypt(new int[]{63250, 125, 124, 126, 107, 77, 101, 123, 116, 123}),
                    downloadInfo.isOnlyWifi() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{39553, 239, 228, 228, 229, 222, 233, 245, 245, 241, 242, 222,
                    229, 228, 230, 243, 224, 229, 228}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{10798, 70, 90, 90, 94, 93, 113, 74, 75, 73, 92, 79, 74, 75, 113,
                    92, 75, 90, 92, 87, 113, 91, 93, 75, 74}), downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{17930, 105, 98, 127, 100, 97, 85, 105, 101, 127, 100, 126}),
                    downloadInfo.getChunkCount());
            json.put(decrypt_string.decrypt(new int[]{24449, 243, 228, 245, 243, 248, 222, 226, 238, 244, 239, 245}),
                    downloadInfo.getRetryCount());

            json.put(decrypt_string.decrypt(new int[]{27217, 50, 36, 35, 14, 35, 52, 37, 35, 40, 14, 37, 56, 60, 52}),
                    downloadInfo.getCurRetryTime());
            json.put(decrypt_string.decrypt(new int[]{20298, 36, 47, 47, 46, 21, 56, 47, 62, 56, 51, 21, 46, 47, 38,
                    43, 51}), downloadInfo.isNeedRetryDelay() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{9617, 243, 240, 242, 250, 228, 225, 206, 228, 227, 253, 206, 228,
                    226, 244, 245}), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
            // Starts from the decrypt_string default and is replaced by the head-connection error
            // message only when such an exception was recorded.
            String headerErr = decrypt_string.decrypt(new int[]{60779});
            if (downloadInfo.getHeadConnectionException() != null) {
                headerErr = downloadInfo.getHeadConnectionException().getErrorMessage();
            }
            json.put(decrypt_string.decrypt(new int[]{25176, 48, 61, 57, 60, 7, 59, 55, 54, 54, 61, 59, 44, 49, 55, 54,
                    7, 61, 42, 42, 55, 42, 7, 53, 43, 63}), headerErr);
            json.put(decrypt_string.decrypt(new int[]{43684, 202, 193, 193, 192, 251, 205, 202, 192, 193, 212, 193,
                    202, 192, 193, 202, 208, 251, 212, 214, 203, 199, 193, 215, 215}),
                    downloadInfo.isNeedIndependentProcess() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{28137, 157, 134, 157, 136, 133, 182, 155, 140, 157, 155, 144,
                    182, 138, 134, 156, 135, 157}), downloadInfo.getTotalRetryCount());
            json.put(decrypt_string.decrypt(new int[]{42626, 225, 247, 240, 221, 240, 231, 246, 240, 251, 221, 246,
                    235, 239, 231, 221, 235, 236, 221, 246, 237, 246, 227, 238}), downloadInfo.getCurRetryTimeInTotal());
            json.put(decrypt_string.decrypt(new int[]{43753, 155, 140, 136, 133, 182, 141, 134, 158, 135, 133, 134,
                    136, 141, 182, 157, 128, 132, 140}), downloadInfo.getRealDownloadTime());
            json.put(decrypt_string.decrypt(new int[]{38428, 122, 117, 110, 111, 104, 67, 111, 108, 121, 121, 120, 67,
                    104, 117, 113, 121}), downloadInfo.getFirstSpeedTime());
            json.put(decrypt_string.decrypt(new int[]{22934, 247, 250, 250, 201, 245, 249, 248, 248, 243, 245, 226,
                    201, 226, 255, 251, 243}), downloadInfo.getAllConnectTime());
            json.put(decrypt_string.decrypt(new int[]{64326, 34, 41, 49, 40, 42, 41, 39, 34, 25, 54, 52, 35, 54, 39,
                    52, 35, 25, 50, 47, 43, 35}), downloadInfo.getDownloadPrepareTime());
            // Total time is the sum of three phases: 5000 ms downloading, 300 ms connecting and
            // 200 ms preparing give 5500.
            json.put(decrypt_string.decrypt(new int[]{5771, 239, 228, 252, 229, 231, 228, 234, 239, 212, 255, 226, 230,
                    238}), downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime()
                    + downloadInfo.getDownloadPrepareTime());

            json.put(decrypt_string.decrypt(new int[]{52791, 84, 95, 66, 89, 92, 104, 83, 88, 64, 89, 80, 69, 86, 83,
                    82, 104, 69, 82, 67, 69, 78, 104, 66, 68, 82, 83}), downloadInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{30525, 83, 88, 88, 89, 98, 94, 85, 72, 83, 86, 98, 89, 82, 74, 83,
                    90, 79, 92, 89, 88, 98, 79, 88, 73, 79, 68}), downloadInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{23463, 193, 198, 206, 203, 194, 195, 248, 213, 194, 212, 210,
                    202, 194, 248, 196, 200, 210, 201, 211}), downloadInfo.getFailedResumeCount());
            json.put(decrypt_string.decrypt(new int[]{13437, 13, 15, 24, 30, 18, 19, 19, 24, 30, 9, 34, 17, 24, 11, 24,
                    17}), downloadInfo.getPreconnectLevel());
            json.put(decrypt_string.decrypt(new int[]{30803, 62, 55, 102}), downloadInfo.getMd5());
            json.put(decrypt_string.decrypt(new int[]{40716, 105, 116, 124, 105, 111, 120, 83, 106, 101, 96, 105, 83,
                    96, 105, 98, 107, 120, 100}), downloadInfo.getExpectFileLength());
            json.put(decrypt_string.decrypt(new int[]{48116, 134, 145, 128, 134, 141, 171, 135, 151, 156, 145, 144, 129,
                    152, 145, 171, 151, 155, 129, 154, 128}), downloadInfo.getRetryScheduleCount());
            json.put(decrypt_string.decrypt(new int[]{61958, 116, 113, 89, 101, 105, 104, 101, 115, 116, 116, 99, 104,
                    114}), downloadInfo.isRwConcurrent() ? 1 : 0);
            // Speed is megabytes per second: 10485760 bytes is 10.0 MB and 4000 ms is 4.0 s,
            // giving 2.5. Both must be positive, which avoids dividing by zero and skips downloads
            // with no bytes yet.
            double curBytes = downloadInfo.getCurBytes() / 1048576.0;
            double realDownloadTime = downloadInfo.getRealDownloadTime() / 1000d;
            if (curBytes > 0 && realDownloadTime > 0) {
                double curSpeed = curBytes / realDownloadTime;
                // A failure writing the speed is ignored, and the debug log below still runs.
                try {
                    json.put(decrypt_string.decrypt(new int[]{61623, 211, 216, 192, 217, 219, 216, 214, 211, 232, 196,
                            199, 210, 210, 211}), curSpeed);
                } catch (Exception e) {
                }
                DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{61448, 108, 103, 127, 102, 100, 103, 105, 108, 40,
                        123, 120, 109, 109, 108, 40, 50, 40}) + curSpeed
                        + decrypt_string.decrypt(new int[]{15908, 105, 102, 11, 87}));
            }
            try {
                // When the handler is absent, 0 is written; an exception from the query is caught
                // here so the remaining fields are still added.
                boolean serviceForeground = DownloaderManager.getDownloadTaskHandler() != null
                        && DownloaderManager.getDownloadTaskHandler().isForeground();
                json.put(decrypt_string.decrypt(new int[]{14730, 227, 249, 213, 238, 229, 253, 228, 230, 229, 235, 238,
                        213, 249, 239, 248, 252, 227, 233, 239, 213, 236, 229, 248, 239, 237, 248, 229, 255, 228, 238}),
                        serviceForeground ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Backup URL count and index are written only when a backup list exists.
            if (downloadInfo.getBackUpUrls() != null) {
                json.put(decrypt_string.decrypt(new int[]{4041, 171, 168, 170, 162, 188, 185, 150, 188, 187, 165, 150,
                        170, 166, 188, 167, 189}), downloadInfo.getBackUpUrls().size());
                json.put(decrypt_string.decrypt(new int[]{38960, 83, 69, 66, 111, 82, 81, 83, 91, 69, 64, 111, 69, 66,
                        92, 111, 89, 94, 84, 85, 72}), downloadInfo.getCurBackUpUrlIndex());
            }
            json.put(decrypt_string.decrypt(new int[]{50947, 96, 111, 102, 98, 113, 92, 112, 115, 98, 96, 102, 92, 113,
                    102, 112, 119, 98, 113, 119, 92, 119, 106, 110, 102, 112}),
                    DownloadStateManager.getInstance().getCount(downloadInfo.getUrl()));
            json.put(decrypt_string.decrypt(new int[]{39715, 78, 74, 78, 70, 124, 87, 90, 83, 70}),
                    downloadInfo.getMimeType());
            // Written as 1 when the network is reported available and 2 otherwise.
            json.put(decrypt_string.decrypt(new int[]{54089, 39, 44, 61, 62, 38, 59, 34, 22, 40, 63, 40, 32, 37, 40, 43,
                    37, 44}), com.ss.android.socialbase.downloader.query.DownloadUtils.isNetworkAvailable(DownloadConfig2.getContext()) ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{51329, 242, 245, 224, 245, 244, 242, 222, 226, 238, 229, 228}),
                    downloadInfo.getHttpStatusCode());
            fillSpeedDetails(json, downloadInfo);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return json;
    }

    /**
     * Adds storage figures in megabytes: the getExternalFreeSpace value, the task's total size and
     * their ratio; a null argument or a settings value of 0 returns json untouched. For 2147483648
     * free bytes and a 104857600-byte task it writes 2048.0, 100.0 and a ratio of 20.48. The ratio
     * is written only when both sizes are positive, so a zero or unknown size never divides.
     */
    public static JSONObject fillSpeedDetails(JSONObject json, DownloadInfo downloadInfo) {
        if (json == null || downloadInfo == null) {
            return json;
        }

        DownloadSettings localDownloadConfig = DownloadSettings.getSettings(downloadInfo.getId());
        if (localDownloadConfig.getInt(decrypt_string.decrypt(new int[]{4395, 79, 68, 92, 69, 71, 68, 74, 79, 116, 78,
                93, 78, 69, 95, 116, 68, 91, 95}), 1) == 0) {
            return json;
        }
        try {
            long freeFile = DownloadUtils.getExternalFreeSpace(0L);
            json.put(decrypt_string.decrypt(new int[]{43995, 186, 173, 186, 178, 183, 186, 185, 183, 190, 132, 168, 171,
                    186, 184, 190}), Double.valueOf(freeFile / 1048576.0));
            long taskFile = downloadInfo.getTotalBytes();
            json.put(decrypt_string.decrypt(new int[]{37247, 30, 15, 20, 32, 12, 22, 5, 26}),
                    Double.valueOf(taskFile / 1048576.0));
            if (freeFile > 0 && taskFile > 0) {
                json.put(decrypt_string.decrypt(new int[]{210, 179, 164, 179, 187, 190, 179, 176, 190, 183, 141, 161,
                        162, 179, 177, 183, 141, 160, 179, 166, 187, 189}), freeFile / (taskFile * 1.0));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Hashes the finished file on the secondary executor and stores the MD5 in private shared
     * preferences under the ad id as a string. A null argument, a settings value of 0 or an empty
     * target path skips it, and an empty hash writes nothing. The path is captured before posting,
     * so the task hashes whatever is at that path when it runs.
     */
    public void cacheDownloadFileName(final DownloadInfo downloadInfo, final AdDownloadInfo adDownloadInfo) {
        if (downloadInfo == null || adDownloadInfo == null) {
            return;
        }
        if (DownloadSettings.getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{59, 82, 85, 72,
                79, 90, 87, 87, 100, 93, 82, 85, 82, 72, 83, 100, 88, 83, 94, 88, 80, 100, 79, 79, 86, 95, 14}), 1) == 0) {
            return;
        }
        final String targetFilePath = downloadInfo.getTargetFilePath();
        if (TextUtils.isEmpty(targetFilePath)) {
            return;
        }
        AppExecutors.getInstance().postSecondary(new Runnable() {
            @Override
            public void run() {
                String md5 = SystemHookUtils.getFileMd5(targetFilePath);
                if (TextUtils.isEmpty(md5)) {
                    return;
                }
                SharedPreferences sp = DownloadConfig2.getContext().getSharedPreferences(decrypt_string.decrypt(
                        new int[]{29739, 88, 91, 116, 95, 95, 79, 68, 92, 69, 71, 68, 74, 79, 78, 89, 116, 70, 79, 30}),
                        Context.MODE_PRIVATE);
                // apply() writes asynchronously, and a later hash for the same ad id replaces the
                // earlier one.
                sp.edit().putString(String.valueOf(adDownloadInfo.getAdId()), md5).apply();
            }
        });
    }

    /**
     * Sends the download-finished event for an ad record. The landing URL is read first, falling
     * back to the decrypt_string value, and only then does setLandingUrl write that fallback and
     * the model get saved, so the event carries the value the record held on arrival. Download
     * details come from the downloader's record for the model's download id and may be absent.
     */
    private static void onDownloadSuccess(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return;
        }
        String emptyUrl = decrypt_string.decrypt(new int[]{62352});
        String successLandingUrl = TextUtils.isEmpty(adDownloadInfo.getLandingUrl2())
                ? emptyUrl : adDownloadInfo.getLandingUrl2();
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext())
                .getDownloadInfo(adDownloadInfo.getDownloadId());
        adDownloadInfo.setLandingUrl(emptyUrl);
        AdInfoStore.getInstance().save(adDownloadInfo);
        JSONObject json = fillDownloadDetails(new JSONObject(), downloadInfo);
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{18043, 29, 18, 21, 18, 8, 19, 36, 9, 30, 26, 8, 20, 21}),
                    successLandingUrl);
            json.putOpt(decrypt_string.decrypt(new int[]{20938, 172, 163, 164, 163, 185, 162, 149, 172, 184, 165, 167,
                    149, 184, 175, 185, 175, 184, 188, 175, 149, 189, 163, 172, 163}),
                    downloadInfo != null && downloadInfo.isDownloadFromReserveWifi() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cached model for the download is looked up separately from the passed record and
        // supplies the click count, pause flag and auto-download flag; a Throwable in this try
        // stops the remaining fields, but the event below is still sent.
        AdDownloadInfo downloadModel = downloadInfo == null ? null
                : DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        DownloadStatsJson.fillTaskInfo(json, adDownloadInfo.getDownloadId());
        try {
            json.put(decrypt_string.decrypt(new int[]{12860, 88, 83, 75, 82, 80, 83, 93, 88, 99, 90, 93, 85, 80, 89, 88,
                    99, 72, 85, 81, 89, 79}), downloadModel.getClickCount());
            json.put(decrypt_string.decrypt(new int[]{35037, 190, 188, 179, 130, 174, 181, 178, 170, 130, 179, 178, 169,
                    180, 187, 180, 190, 188, 169, 180, 178, 179}),
                    NotificationPermissionHelper.isNotificationEnabled() ? 1 : 2);
            // Written only when both sizes are positive: expecting 50000000 bytes with 49000000
            // total gives 1000000.
            if (downloadInfo.getExpectFileLength() > 0 && downloadInfo.getTotalBytes() > 0) {
                json.put(decrypt_string.decrypt(new int[]{38074, 220, 211, 214, 223, 229, 214, 223, 212, 221, 206, 210,
                        229, 221, 219, 202}), downloadInfo.getExpectFileLength() - downloadInfo.getTotalBytes());
            }
            json.put(decrypt_string.decrypt(new int[]{61454, 122, 122, 99, 106, 59, 81, 125, 122, 111, 122, 123, 125}),
                    downloadInfo.getTTMd5CheckStatus());
            json.put(decrypt_string.decrypt(new int[]{34519, 191, 182, 164, 136, 164, 178, 185, 179, 136, 179, 184, 160,
                    185, 187, 184, 182, 179, 136, 177, 182, 190, 187, 178, 179, 136, 177, 190, 185, 182, 187, 187, 174}),
                    downloadModel.paused.get() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{61546, 3, 25, 53, 31, 26, 14, 11, 30, 15, 53, 14, 5, 29, 4, 6, 5,
                    11, 14}), downloadModel.isAutoDownloadOnShow() ? 1 : 2);
            DownloadStatsJson.fillAdModelInfo(downloadModel, json);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{43846, 34, 41, 49,
                40, 42, 41, 39, 34, 25, 32, 47, 40, 47, 53, 46}), json, adDownloadInfo);
    }

    /**
     * Returns a code for how the installed app relates to the download. Differing positive version
     * codes decide first: expecting 120 with 125 installed gives 3011, with 110 installed gives
     * 3010; a zero or negative code on either side, or equal codes, fall through. With the
     * settings flag at 1, the default, an MD5 comparison against the installed APK follows, 0
     * giving 3000 and 1 giving 3002. Every other case gives 3001.
     */
    private int checkInstallStatus(AdDownloadInfo adDownloadInfo, DownloadInfo downloadInfo, String packageName,
                                   JSONObject json) {
        int expectVersion = DownloadInstallUtils.getApkVersionCode(DownloadConfig2.getContext(), downloadInfo);
        int installedVersion = DownloadUtils.getVersionCode(DownloadConfig2.getContext(), packageName);
        if (expectVersion > 0 && installedVersion > 0 && expectVersion != installedVersion) {
            return installedVersion > expectVersion ? 3011 : 3010;
        }

        if (DownloadSettings.getSettings(adDownloadInfo.getDownloadId()).getInt(decrypt_string.decrypt(new int[]{910,
                231, 224, 253, 250, 239, 226, 226, 209, 232, 231, 224, 231, 253, 230, 209, 237, 230, 235, 237, 229, 209,
                250, 250, 227, 234, 187}), 1) == 1) {
            SharedPreferences preferences = DownloadConfig2.getContext().getSharedPreferences(decrypt_string.decrypt(
                    new int[]{23454, 237, 238, 193, 234, 234, 250, 241, 233, 240, 242, 241, 255, 250, 251, 236, 193, 243,
                            250, 171}), Context.MODE_PRIVATE);

            // The stored hash is tried first; only when it is missing or empty and a download
            // record exists is the file hashed now.
            String fileMd5 = preferences.getString(String.valueOf(adDownloadInfo.getAdId()), null);

            if (TextUtils.isEmpty(fileMd5)) {
                if (downloadInfo != null) {
                    fileMd5 = SystemHookUtils.getFileMd5(downloadInfo.getTargetFilePath());
                }
            }

            // The MD5 result is also written into json; a failure writing it is ignored, so the
            // return code still follows from the result.
            String packageSourceDir = SystemHookUtils.getApkSourceDir(packageName);
            int md5Result = SystemHookUtils.verifyFileMd5(fileMd5, packageSourceDir);
            try {
                json.put(decrypt_string.decrypt(new int[]{1304, 108, 108, 117, 124, 45, 71, 107, 108, 121, 108, 109,
                        107}), md5Result);
            } catch (Throwable e) {
            }
            if (md5Result == 0) {
                return 3000;
            } else if (md5Result == 1) {
                return 3002;
            }
        }
        return 3001;
    }

    /**
     * Reads the package name declared by the APK at savePath/name and prefers it when it is
     * non-empty and differs from downloadInfo's, after sending an event that carries both names. A
     * missing file, an archive getPackageArchiveInfo cannot read, or a matching name returns
     * downloadInfo's package name. downloadInfo must not be null, since its paths are read before
     * any check.
     */
    public static String resolveInstalledPackageName(DownloadInfo downloadInfo, AdDownloadInfo adDownloadInfo) {
        File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
        String realPackageName = null;
        if (file.exists()) {
            try {
                PackageManager pm = DownloadConfig2.getContext().getPackageManager();
                PackageInfo pkg = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                        DownloadInstallUtils.getPackageInfoFlags());
                if (pkg != null) {
                    realPackageName = pkg.packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(realPackageName) && !realPackageName.equals(downloadInfo.getPackageName())) {
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put(decrypt_string.decrypt(new int[]{62465, 115, 100, 96, 109, 94, 113, 96, 98, 106, 96, 102,
                        100, 94, 111, 96, 108, 100}), realPackageName);
                extraJson.put(decrypt_string.decrypt(new int[]{38658, 107, 108, 114, 119, 118, 93, 114, 99, 97, 105, 99,
                        101, 103, 93, 108, 99, 111, 103}), downloadInfo.getPackageName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendLabelEventWithJson(
                    decrypt_string.decrypt(new int[]{16997, 0, 8, 7, 0, 1, 0, 1, 58, 4, 1}),
                    decrypt_string.decrypt(new int[]{45200, 224, 241, 243, 251, 241, 247, 245, 207, 254, 241, 253, 245,
                            207, 245, 226, 226, 255, 226}), extraJson, adDownloadInfo);
            return realPackageName;
        }
        return downloadInfo.getPackageName();
    }

    /**
     * Coming to the foreground stamps and drops the pending DelayedCheckTask, then requests a
     * periodic check with source 5.
     */
    @Override
    public void onForeground() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{48370, 157, 156, 179, 130, 130, 180, 157, 128, 151, 149,
                128, 157, 135, 156, 150, 218, 219}));
        cancelPendingCheck();
        scheduleCheck(5);
    }

    /**
     * Going to the background requests a periodic check with source 6 and leaves any pending
     * DelayedCheckTask alone.
     */
    @Override
    public void onBackground() {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{20802, 45, 44, 3, 50, 50, 0, 35, 33, 41, 37, 48, 45, 55,
                44, 38, 106, 107}));
        scheduleCheck(6);
    }

    /**
     * Stamping lastStartTime makes the task's later run see lastStartTime after its scheduledTime,
     * which leads computeCheckResult to 2003 or 2004 if the earlier checks pass. Synchronized on
     * the instance, so two callers cannot stamp and clear the same task at once.
     */
    synchronized void cancelPendingCheck() {
        if (pendingCheckTask != null) {
            pendingCheckTask.resetStartTime();
            pendingCheckTask = null;
        }
    }

    /**
     * Throttled to one posted PeriodicCheckTask per 120000 ms, counted from the previous post
     * rather than from the run. The first post waits 8000 ms and later ones 2000 ms: calls at t
     * and t+60000 post only the first, while a call at t+150000 posts with 2000 ms. lastCheckTime
     * is set after posting, before the task runs.
     */
    @Override
    public void scheduleCheck(int eventSource) {
        long now = System.currentTimeMillis();
        // At most one check every two minutes
        if (now - lastCheckTime < 120000L) {
            return;
        }
        Runnable checkRunnable = new PeriodicCheckTask(eventSource);
        AppExecutors.getInstance().postDelayed(checkRunnable, lastCheckTime > 0L ? 2000L : 8000L);
        lastCheckTime = now;
    }

    /**
     * Walks every cached ad record and collects the ad ids to drop, removing them in one call at
     * the end instead of during iteration. Reported records and mode 1 records expire by age, mode
     * 1 only when computeTimeoutStatus gives 0 or -1. Mode 2 records not yet sent report and
     * expire when their app is installed, and otherwise expire by age or when the web URL is
     * empty. checkType reaches the install payload as its check type.
     */
    private void checkDownloadMap(
            ConcurrentHashMap<Long, AdDownloadInfo> DownloadModelmap, int checkType) {
        List<Long> expiredAdIds = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (AdDownloadInfo info : DownloadModelmap.values()) {
            // The downloading flag set by reportAdInstalled marks a reported record, which only
            // waits here until it is old enough to drop.
            boolean downloading = info.downloading.get();
            String expireKey = decrypt_string.decrypt(new int[]{2365, 78, 73, 92, 79, 73, 98, 88, 75, 88, 83, 73, 98,
                    88, 69, 77, 84, 79, 88, 98, 85, 82, 72, 79, 78});
            // A reported entry expires once its age reaches the configured hours, default 168. 168
            // × 3600000 gives 604,800,000 ms, worked out in long arithmetic.
            if (downloading) {
                if (now - info.getCreateTime() >= DownloadSettings.getSettings(info.getDownloadId())
                        .getInt(expireKey, 168) * 60L * 60 * 1000) {
                    expiredAdIds.add(info.getAdId());
                }
                continue;
            }
            if (info.getInteractionMode() == 1) {
                // Expires only once the timeout check no longer reports time left
                if (computeTimeoutStatus(info) <= 0 && now - info.getCreateTime()
                        >= DownloadSettings.getSettings(info.getDownloadId()).getInt(expireKey, 168) * 60L * 60 * 1000) {
                    expiredAdIds.add(info.getAdId());
                }
                continue;
            }

            // Interaction mode 2
            if (info.getInteractionMode() == 2) {
                if (info.isEventSent()) {
                    continue;
                }

                if (DownloadUtils.isAdAppInstalled(info)) {
                    // App is installed - send event
                    int eventCheckType = checkType;
                    // A retry count of 4 overrides the source, so such records are reported with
                    // check type 4 whatever triggered the scan.
                    if (info.getRetryCount() == 4) {
                        eventCheckType = info.getRetryCount();
                    }

                    info.setEventSent(false);
                    // The event goes out through sendAdEvent, and then the record is queued for
                    // removal and its downloaded file deleted.
                    JSONObject json = buildAdEventJson(info, info.getPackageName(), eventCheckType);
                    DownloadEventSender.getInstance().sendAdEvent(json, info);
                    expiredAdIds.add(info.getAdId());
                    DownloadStateManager.deleteDownloadFileByAd(info);
                    continue;
                }

                if (info.isEventSent() && info.getRetryCount() == 4 && checkType == 1
                        && !DownloadUtils.isAdAppInstalled(info)) {
                    DownloadLogger.getInstance().logDebug(TAG,
                            decrypt_string.decrypt(new int[]{3953, 5, 3, 8, 34, 20, 31, 21, 48, 31, 21, 35, 20, 23, 3,
                                    20, 2, 25, 48, 21, 52, 7, 20, 31, 5}),
                            decrypt_string.decrypt(new int[]{35098, 122215, 116535, 120902, 120719, 71969, 67211, 54,
                                    120071, 66255, 119523, 120677, 126391, 131019, 122166, 125821, 65878, 121005,
                                    122165, 120902, 120719, 71969, 67211}));
                    AdDownloadHandler.getInstance().handleDownloadResume(info);
                    continue;
                }

                // App not installed - check expiration
                if (now - info.getCreateTime() >= DownloadSettings.getSettings(info.getDownloadId())
                        .getInt(decrypt_string.decrypt(new int[]{44333, 75, 68, 67, 68, 94, 69, 114, 72, 91, 72, 67, 89,
                                114, 72, 85, 93, 68, 95, 72, 114, 69, 66, 88, 95, 94}), 168) * 60L * 60 * 1000) {
                    // Age is measured from the create time set in startAdDownload against its own
                    // expiry setting, defaulting to 168 hours.
                    expiredAdIds.add(info.getAdId());
                    continue;
                }
                // A record still inside its age limit is dropped only when it has no web URL;
                // otherwise it stays for the next scan.
                if (TextUtils.isEmpty(info.getWebUrl())) {
                    expiredAdIds.add(info.getAdId());
                }
                continue;
            }

            // Any other interaction mode expires immediately
            expiredAdIds.add(info.getAdId());
        }
        // All removals happen once, after the loop, with the ids collected by every branch.
        DownloadModelCache.getInstance().removeAdInfos(expiredAdIds);
    }

    /**
     * Receives an install-jump result for a download. A non-zero status removes one cached entry
     * from the download's temp data. When a JSON array setting exists for the download,
     * buildDownloadJson sends an event from the record and the JSON it returns is cached in temp
     * data under another key; without a matching ad record nothing is cached.
     */
    @Override
    public void onResult(DownloadInfo info, DownloadRecord record) {
        if (info == null || record == null) {
            return;
        }

        JSONArray config = DownloadSettings.getSettings(info.getId()).getJsonArray(decrypt_string.decrypt(new int[]{
                40047, 14, 7, 48, 29, 10, 31, 0, 29, 27, 48, 12, 0, 1, 9, 6, 8}));
        int status = record.status;
        if (status != 0) {
            info.getTempCacheData().remove(decrypt_string.decrypt(new int[]{44707, 202, 205, 215, 198, 205, 215}));
        }

        if (config != null) {
            JSONObject json = buildDownloadJson(info, record);
            if (json != null) {
                info.getTempCacheData().put(decrypt_string.decrypt(new int[]{321, 32, 41, 30, 36, 57, 53, 30, 43, 50,
                        46, 47}), json);
            }
        }
    }

    /**
     * Acts only when the bit with value 2 is set in a settings value: 2 or 3 pass, 1 or 4 do not.
     * When the foreground check's result is false, a cached Intent is launched and the cached JSON
     * is marked 1, or 2 when there was no Intent. An event named after the result is then sent
     * with that JSON if an ad record exists, otherwise a warning is logged, and a true result also
     * calls the track listener.
     */
    @Override
    public void onDownloadCompleted(DownloadInfo downloadInfo, String packageName) {
        if (downloadInfo == null) {
            ErrorReporter.getInstance()
                    .reportMessage(decrypt_string.decrypt(new int[]{23743, 214, 209, 217, 208, 159, 214, 204, 159, 209,
                            202, 211, 211}));
            return;
        }

        if ((DownloadSettings.getSettings(downloadInfo)
                .getIntValue(decrypt_string.decrypt(new int[]{44760, 187, 176, 189, 187, 179, 135, 185, 168, 168, 180,
                        177, 182, 179, 135, 181, 183, 188, 189})) & 2) != 0) {
            JSONObject jsonObject = (JSONObject) downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{
                    63895, 246, 255, 200, 242, 239, 227, 200, 253, 228, 248, 249}));
            ForegroundDelayChecker.getInstance().scheduleCheckFromSettings(new OpenCallback() {
                @Override
                public void onResult(boolean result) {
                    if (!result) {
                        ConcurrentHashMap<String, Object> tempCacheData = downloadInfo.getTempCacheData();
                        String intentKey = decrypt_string.decrypt(new int[]{32769, 104, 111, 117, 100, 111, 117});
                        Intent intent = (Intent) tempCacheData.get(intentKey);
                        String backupKey = decrypt_string.decrypt(new int[]{32665, 251, 248, 250, 242, 236, 233});
                        if (intent != null) {
                            // The Intent is removed before launching, so a second callback for the
                            // same download finds none and records 2 instead of launching again.
                            downloadInfo.getTempCacheData().remove(intentKey);
                            DownloadInstallUtils.launchIntent(DownloadConfig2.getContext(), intent);
                            DownloadUtils.putJsonSafe(jsonObject, backupKey, Integer.valueOf(1));
                        } else {
                            DownloadUtils.putJsonSafe(jsonObject, backupKey, Integer.valueOf(2));
                        }
                    }

                    AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
                    if (adDownloadInfo != null) {
                        DownloadEventSender.getInstance().sendEventWithJson(result
                                ? decrypt_string.decrypt(new int[]{27510, 31, 24, 5, 2, 23, 26, 26, 19, 4, 41, 18, 19,
                                        26, 23, 15, 41, 5, 3, 21, 21, 19, 5, 5})
                                : decrypt_string.decrypt(new int[]{37959, 46, 41, 52, 51, 38, 43, 43, 34, 53, 24, 35,
                                        34, 43, 38, 62, 24, 33, 38, 46, 43, 34, 35}), jsonObject, adDownloadInfo);
                    } else {
                        ErrorReporter.getInstance().warnMessage(decrypt_string.decrypt(new int[]{25600, 97, 104, 32,
                                110, 97, 116, 105, 118, 101, 77, 111, 100, 101, 108, 61, 110, 117, 108, 108}));
                    }

                    if (result) {
                        DownloadConfig2.getTrackListener().onTrack(DownloadConfig2.getContext(), null, null, null, null, 1);
                    }
                }
            });
        }
    }

    /**
     * Classifies a mode 1 record for checkDownloadMap: 1 keeps it, while 0 or -1 let it expire by
     * age. A configured window of zero or less gives -1; a record younger than the window, 48
     * hours by default, gives 1, so one created 10 hours ago is kept. Past the window, an already
     * paused record gives 0, a missing download or status -3 or -4 gives -1, and one still
     * downloading gives 1.
     */
    private int computeTimeoutStatus(AdDownloadInfo downloadInfo) {
        double handleTime = DownloadSettings.getSettings(downloadInfo.getDownloadId()).
                getDouble(decrypt_string.decrypt(new int[]{9242, 126, 117, 109, 116, 118, 117, 123, 126, 69, 124, 123,
                        115, 118, 127, 126, 69, 124, 115, 116, 123, 118, 118, 99, 69, 114, 117, 111, 104, 105}), 48.0);
        if (handleTime <= 0.0) {
            return -1;
        }
        if (System.currentTimeMillis() - downloadInfo.getCreateTime()
                < handleTime * 60.0 * 60.0 * 1000.0) {
            return 1;
        }
        if (downloadInfo.paused.get()) {
            return 0;
        }

        Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
        DownloadInfo d = downloader.getDownloadInfo(downloadInfo.getDownloadId());
        if (d == null) {
            return -1;
        }

        int downloadStatus = d.getRealStatus();
        if (downloadStatus == -3 || downloadStatus == -4) {
            return -1;
        }
        if (DownloadStatus.isDownloading(downloadStatus)) {
            return 1;
        }

        // compareAndSet marks the record paused once and sends one event with download details,
        // status, file name, click count and progress, then saves it and returns 0. If building or
        // sending throws, the flag stays set and 1 is returned; later calls then see paused and
        // return 0.
        if (downloadInfo.paused.compareAndSet(false, true)) {
            try {
                JSONObject extraJson = new JSONObject();
                fillDownloadDetails(extraJson, d);
                extraJson.putOpt(decrypt_string.decrypt(new int[]{56289, 133, 142, 150, 143, 141, 142, 128, 133, 190,
                        146, 149, 128, 149, 148, 146}), downloadStatus);
                extraJson.putOpt(decrypt_string.decrypt(new int[]{63635, 245, 242, 250, 255, 204, 224, 231, 242, 231,
                        230, 224}), downloadInfo.getDownloadStatus());
                extraJson.putOpt(decrypt_string.decrypt(new int[]{64719, 169, 174, 166, 163, 144, 162, 188, 168}),
                        downloadInfo.getFileName());
                extraJson.put(decrypt_string.decrypt(new int[]{22340, 32, 43, 51, 42, 40, 43, 37, 32, 27, 34, 37, 45,
                        40, 33, 32, 27, 48, 45, 41, 33, 55}), downloadInfo.getClickCount());
                // Progress is a fraction: 30000000 of 60000000 bytes gives 0.5; skipped when the
                // total is not positive.
                if (d.getTotalBytes() > 0) {
                    extraJson.put(decrypt_string.decrypt(new int[]{49869, 169, 162, 186, 163, 161, 162, 172, 169, 146,
                            189, 168, 191, 174, 168, 163, 185}), d.getCurBytes() / (double) d.getTotalBytes());
                }
                extraJson.put(decrypt_string.decrypt(new int[]{24615, 78, 84, 120, 82, 87, 67, 70, 83, 66, 120, 67, 72,
                        80, 73, 75, 72, 70, 67}), downloadInfo.isAutoDownloadOnShow() ? 1 : 2);
                DownloadEventSender.getInstance().sendLabelEventWithJson(downloadInfo.getPackageName(),
                        decrypt_string.decrypt(new int[]{55420, 24, 19, 11, 18, 16, 19, 29, 24, 35, 26, 29, 21, 16, 25,
                                24, 35, 26, 21, 18, 29, 16, 16, 5}), extraJson, downloadInfo);
                AdInfoStore.getInstance().save(downloadInfo);
                return 0;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return 1;
    }

    /**
     * Builds JSON from the install-jump record plus the download's id and name, sends it as an
     * event and returns it for caching; a download without an ad record gives null and sends
     * nothing.
     */
    private JSONObject buildDownloadJson(DownloadInfo info, DownloadRecord record) {
        AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(info);
        if (adDownloadInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        record.fillJson(json);
        try {
            json.put(decrypt_string.decrypt(new int[]{63395, 199, 204, 212, 205, 207, 204, 194, 199, 252, 202, 199}),
                    info.getId());
            json.put(decrypt_string.decrypt(new int[]{52198, 136, 135, 139, 131}), info.getName());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        DownloadStatsJson.fillTaskInfo(json, info.getId());

        DownloadEventSender.getInstance().sendLabelEventWithJson(
                decrypt_string.decrypt(new int[]{30011, 94, 86, 89, 94, 95, 94, 95, 100, 90, 95}),
                decrypt_string.decrypt(new int[]{31617, 224, 233, 222, 243, 228, 242, 244, 237, 245}), json,
                adDownloadInfo);
        return json;
    }

    /**
     * Builds the install-event payload: check type, task and ad model fields, and, when the
     * downloader still has the record, download details, time since the timestamp stored by
     * scheduleDownloadCheck and any cached record from temp data. The code from checkInstallStatus
     * is written raw and also summarized: 3000 gives 2, 3001 gives 0, any other code gives 1. A
     * Throwable leaves the fields written so far.
     */
    private JSONObject buildAdEventJson(AdDownloadInfo adDownloadInfo, String packageName, int checkType) {
        JSONObject json = new JSONObject();
        try {
            Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
            DownloadInfo downloadInfo = downloader.getDownloadInfo(adDownloadInfo.getDownloadId());
            json.putOpt(decrypt_string.decrypt(new int[]{54441, 218, 202, 204, 199, 204}), checkType);
            DownloadStatsJson.fillTaskInfo(json, adDownloadInfo.getDownloadId());
            DownloadStatsJson.fillAdModelInfo(adDownloadInfo, json);
            json.put(decrypt_string.decrypt(new int[]{3461, 236, 246, 218, 240, 245, 225, 228, 241, 224, 218, 225, 234,
                    242, 235, 233, 234, 228, 225}), adDownloadInfo.isAutoDownloadOnShow() ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{44824, 113, 118, 107, 108, 121, 116, 116, 71, 121, 126, 108, 125,
                    106, 71, 122, 121, 123, 115, 71, 121, 104, 104}), adDownloadInfo.isEnded() ? 1 : 2);
            json.putOpt(decrypt_string.decrypt(new int[]{32820, 87, 88, 81, 85, 90, 107, 71, 68, 85, 87, 81, 107, 93,
                    90, 71, 64, 85, 88, 88, 107, 68, 85, 70, 85, 89, 71}), adDownloadInfo.isRetry()
                    ? decrypt_string.decrypt(new int[]{35225, 168})
                    : decrypt_string.decrypt(new int[]{19608, 170}));
            if (downloadInfo != null) {
                fillDownloadDetails(json, downloadInfo);
                json.put(decrypt_string.decrypt(new int[]{44494, 187, 160, 167, 160, 189, 186, 175, 162, 162, 145, 188,
                        171, 189, 187, 163, 171, 145, 173, 161, 187, 160, 186}), downloadInfo.getUninstallResumeCount());
                try {
                    long failedCurBytes = adDownloadInfo.getTotalBytes();
                    if (failedCurBytes > 0) {
                        // Elapsed time is compared with an interval setting, 86400000 ms by
                        // default: a timestamp 30 hours old gives 108000000, above the default, so
                        // the flag is 1; at 20 hours it is 0. A stored value of zero or less
                        // writes neither field.
                        long timeDiff = System.currentTimeMillis() - failedCurBytes;
                        json.put(decrypt_string.decrypt(new int[]{13520, 185, 190, 163, 164, 177, 188, 188, 143, 164,
                                185, 189, 181}), timeDiff);
                        DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadInfo.getId());
                        long failedResumeInterval = downloadSettings.getLong(decrypt_string.decrypt(new int[]{7183, 108,
                                103, 106, 108, 100, 80, 102, 97, 124, 123, 110, 99, 99, 80, 105, 102, 97, 102, 124, 103,
                                80, 106, 119, 127, 102, 125, 106, 107, 80, 107, 122, 125, 110, 123, 102, 96, 97}),
                                86400000L);
                        String expiredKey = decrypt_string.decrypt(new int[]{39230, 87, 80, 77, 74, 95, 82, 82, 97, 91,
                                70, 78, 87, 76, 91, 90});
                        if (timeDiff > failedResumeInterval) {
                            json.put(expiredKey, 1);
                        } else {
                            json.put(expiredKey, 0);
                        }
                    }
                } catch (Throwable ignore) {
                }
                ConcurrentHashMap<String, Object> map = downloadInfo.getTempCacheData();
                Object cached = map.get(decrypt_string.decrypt(new int[]{39133, 188, 181,
                        130, 188, 169, 169, 184, 176, 173, 169}));
                // The cached value is turned into a string and parsed as a DownloadRecord; a null,
                // empty or unparsable value adds nothing.
                String obj = cached == null ? null : String.valueOf(cached);
                if (!TextUtils.isEmpty(obj)) {
                    DownloadRecord downloadRecord = DownloadRecord.parse(obj);
                    if (downloadRecord != null) {
                        downloadRecord.fillJson(json);
                    }
                }
            }
            int installStatus = checkInstallStatus(adDownloadInfo, downloadInfo, packageName, json);
            json.put(decrypt_string.decrypt(new int[]{53838, 40, 47, 39, 34, 17, 61, 58, 47, 58, 59, 61}),
                    installStatus);
            String statusKey = decrypt_string.decrypt(new int[]{37147, 115, 114, 113, 122, 120, 112});
            if (installStatus == 3000) {
                json.put(statusKey, 2);
            } else if (installStatus == 3001) {
                json.put(statusKey, 0);
            } else {
                json.put(statusKey, 1);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return json;
    }

    /**
     * Sends a metrics event for a download with an ad record, converting byte counts to megabytes
     * by dividing by 1048576. With start 5242880, final 15728640 and total 20971520 bytes it
     * writes 5.0 MB at start, 10.0 MB downloaded and 5.0 MB remaining; times and the raw total go
     * in unchanged. Without an ad record it reports a message and sends nothing.
     */
    public void reportDownloadMetrics(DownloadInfo downloadInfo, long startBytes, long finalBytes,
                                      long totalBytes, long downloadTimeMs, long connectTimeMs, boolean isResume) {
        AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        if (adDownloadInfo == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{60876, 184, 190, 181, 159, 169,
                    162, 168, 143, 160, 169, 173, 190, 159, 188, 173, 175, 169, 137, 186, 169, 162, 184, 236, 162, 173,
                    184, 165, 186, 169, 129, 163, 168, 169, 160, 236, 162, 185, 160, 160}));
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.putOpt(decrypt_string.decrypt(new int[]{48293, 214, 213, 196, 198, 192, 250, 199, 192, 195, 202, 215,
                    192}), startBytes / 1048576.0);
            json.putOpt(decrypt_string.decrypt(new int[]{20047, 60, 63, 46, 44, 42, 16, 44, 35, 42, 46, 33, 42, 43}),
                    (finalBytes - startBytes) / 1048576.0);
            json.putOpt(decrypt_string.decrypt(new int[]{12478, 221, 210, 219, 223, 208, 225, 203, 206, 225, 202, 215,
                    211, 219, 225, 221, 209, 205, 202}), downloadTimeMs);
            json.putOpt(decrypt_string.decrypt(new int[]{24260, 173, 183, 155, 160, 171, 179, 170, 168, 171, 165, 160,
                    155, 182, 161, 183, 176, 165, 182, 176, 161, 160}), isResume ? 1 : 0);
            json.putOpt(decrypt_string.decrypt(new int[]{38265, 27, 0, 13, 28, 38, 11, 28, 8, 12, 16, 11, 28, 29}),
                    totalBytes);
            json.putOpt(decrypt_string.decrypt(new int[]{1560, 122, 97, 108, 125, 71, 106, 125, 105, 109, 113, 106, 125,
                    124, 71, 121, 126, 108, 125, 106}), (totalBytes - finalBytes) / 1048576.0);
            json.putOpt(decrypt_string.decrypt(new int[]{27009, 226, 237, 228, 224, 243, 222, 242, 237, 228, 228, 241,
                    222, 245, 232, 236, 228}), connectTimeMs);
            DownloadStatsJson.fillDownloadInfo(downloadInfo, json);
            DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{11496, 139, 132, 141,
                    137, 134, 157, 152}), json, adDownloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one scan for a check source; as an inner class it calls the outer instance's
     * checkDownloadMap.
     */
    private class PeriodicCheckTask implements Runnable {

        private final int checkType;

        public PeriodicCheckTask(int checkType) {
            this.checkType = checkType;
        }

        @Override
        public void run() {
            try {
                // loadAdInfos runs before the map is read; a null or empty map ends the run, and
                // exceptions are printed instead of escaping to the executor.
                DownloadModelCache.getInstance().loadAdInfos();
                ConcurrentHashMap<Long, AdDownloadInfo> DownloadModelmap = DownloadModelCache.getInstance().getAdInfos();
                if (DownloadModelmap == null || DownloadModelmap.isEmpty()) {
                    return;
                }
                checkDownloadMap(DownloadModelmap, checkType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so it reaches handler state only through getInstance. lastStartTime stays 0 unless
     * cancelPendingCheck stamps it, scheduledTime is when scheduleDownloadCheck created the task,
     * and lastResult begins as the event source and is replaced by executeCheck.
     */
    private static class DelayedCheckTask implements Runnable {

        private long lastStartTime;
        private long adId;
        private int downloadId;
        private long scheduledTime;
        private int lastResult;

        private DelayedCheckTask(long adId, int downloadId, long scheduledTime, int originResult) {
            this.adId = adId;
            this.downloadId = downloadId;
            this.scheduledTime = scheduledTime;
            this.lastResult = originResult;
        }

        private void resetStartTime() {
            this.lastStartTime = System.currentTimeMillis();
        }

        /**
         * executeCheck returns true whenever it gets past its early returns and sends its event,
         * so each such run posts a delayed reportDownloadEvent through scheduleRetryById.
         */
        @Override
        public void run() {
            try {
                boolean needScheduleRetry = executeCheck();
                if (needScheduleRetry) {
                    DownloadAdHandler.getInstance().scheduleRetryById(adId, downloadId);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Returns false without sending anything when the record is gone, its app counts as
         * installed, its install was reported or the downloader has no record. Otherwise it
         * compares the stored sizes, works out the result code and sends one event, returning
         * true.
         */
        boolean executeCheck() {
            boolean scheduleRetry = false;
            AdDownloadInfo adDownloadInfo = DownloadModelCache.getInstance().getAdInfo(adId);
            if (adDownloadInfo == null || DownloadUtils.isAdAppInstalled(adDownloadInfo)
                    || adDownloadInfo.downloading.get()) {
                return false;
            }

            Downloader downloader = Downloader.getInstance(DownloadConfig2.getContext());
            DownloadInfo d = downloader.getDownloadInfo(adDownloadInfo.getDownloadId());
            if (d == null) {
                return false;
            }

            long appSize = adDownloadInfo.getTaskId();
            long diskSize = DownloadUtils.getTotalDiskSpace(Environment.getDataDirectory());

            // Reserve a tenth of the disk, at most 500 MB
            long reservedSize = Math.min(524288000L, diskSize / 10L);

            // The reserve is a tenth of the data disk capped at 524288000 bytes: a
            // 68719476736-byte disk gives 524288000, a 4294967296-byte disk gives 429496729.
            long totalBytes = d.getTotalBytes();
            double totalBytesDouble = totalBytes;

            // The flag is set when either size is -1 or below, or appSize is at least the reserve
            // plus 2.5 times the total: with a 524288000 reserve and a 104857600 total the
            // threshold is 786432000, so an appSize of 1000000000 sets it and 700000000 does not.
            // computeCheckResult receives it as hasEnoughSize and returns 2002 when it is false.
            if (appSize <= -1L || totalBytes <= -1L || !(appSize < reservedSize + 2.5 * totalBytesDouble)) {
                scheduleRetry = true;
            }
            boolean canInstall = InstallJumpHelper.canInstallUnknownSource(DownloadConfig2.getContext());
            JSONObject jsonObject = new JSONObject();
            // The computed code replaces lastResult, so the event below carries it and the field
            // no longer holds the original event source.
            lastResult = computeCheckResult(scheduleRetry, adDownloadInfo, d, canInstall, jsonObject);
            try {
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{39656, 142, 137, 129, 132, 183, 155, 156, 137, 156,
                        157, 155}), lastResult);
                // Sizes are whole megabytes by integer division: 1000000000 bytes gives 953.
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{50250, 43, 60, 43, 35, 38, 43, 40, 38, 47, 21, 57,
                        58, 43, 41, 47}), appSize / 1048576L);
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{62977, 117, 110, 117, 96, 109, 94, 114, 113, 96, 98,
                        100}), diskSize / 1048576L);
                if (totalBytes > 0) {
                    jsonObject.putOpt(decrypt_string.decrypt(new int[]{43508, 132, 149, 151, 159, 149, 147, 145, 171,
                            135, 157, 142, 145}), totalBytes / 1048576L);
                }
                jsonObject.putOpt(decrypt_string.decrypt(new int[]{44481, 178, 177, 160, 162, 164, 158, 164, 175, 174,
                        180, 166, 169}), scheduleRetry ? 1 : 2);

                // The ratio is written only when both sizes are positive; 209715200 over 104857600
                // gives 2.0.
                if (appSize > 0 && totalBytes > 0) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{20276, 85, 66, 85, 93, 88, 85, 86, 88, 81, 107, 71,
                            68, 85, 87, 81, 107, 70, 85, 64, 93, 91}), appSize / totalBytesDouble);
                }

                jsonObject.putOpt(decrypt_string.decrypt(new int[]{34090, 90, 79, 88, 71, 67, 89, 89, 67, 69, 68, 117,
                        95, 68, 65, 68, 69, 93, 68, 117, 89, 69, 95, 88, 73, 79, 117, 67, 68, 89, 94, 75, 70, 70}),
                        canInstall ? 1 : 2);
                jsonObject.put(decrypt_string.decrypt(new int[]{34146, 11, 17, 61, 23, 18, 6, 3, 22, 7, 61, 6, 13, 21,
                        12, 14, 13, 3, 6}), adDownloadInfo.isAutoDownloadOnShow() ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            DownloadEventSender.getInstance().sendEventWithTagAndJson(decrypt_string.decrypt(new int[]{26241, 232,
                    239, 242, 245, 224, 237, 237, 222, 231, 224, 232, 237, 228, 229}), jsonObject, adDownloadInfo);
            return true;
        }

        /**
         * Checks run in a fixed order and the first hit returns. With the MD5 setting at 1, a
         * status other than 0 or 2 gives 2005. An incoming code other than 2000 is returned as is.
         * With the signature setting at 1 and the package installed, differing signatures give
         * 2006. A false hasEnoughSize gives 2002. A task stamped by cancelPendingCheck gives 2003
         * when unknown-source install is not allowed and 2004 when it is; otherwise 2000.
         */
        private int computeCheckResult(boolean hasEnoughSize, AdDownloadInfo adDownloadInfo, DownloadInfo downloadInfo,
                                       boolean canInstall, JSONObject jsonObject) {
            int scheduleResult;
            DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadInfo.getId());
            int isCheckMd5Status = downloadSettings.getInt(decrypt_string.decrypt(new int[]{15602, 155, 156, 129, 134,
                    147, 158, 158, 173, 148, 147, 155, 158, 151, 150, 173, 145, 154, 151, 145, 153, 173, 134, 134, 159,
                    150, 199}), 1);

            if (isCheckMd5Status == 1) {
                int ttMd5Status = downloadInfo.checkMd5Status();
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{7082, 222, 222, 199, 206, 159, 245, 217, 222, 203,
                            222, 223, 217}), ttMd5Status);
                } catch (Throwable ignore) {
                }
                if (ttMd5Status != 0 && ttMd5Status != 2) {
                    return 2005;
                }
            }
            scheduleResult = lastResult;

            if (scheduleResult != 2000) {
                return scheduleResult;
            }
            int cmpSignResult = downloadSettings.getInt(decrypt_string.decrypt(new int[]{50294, 31, 24, 5, 2, 23, 26,
                    26, 41, 16, 23, 31, 26, 19, 18, 41, 21, 30, 19, 21, 29, 41, 5, 31, 17, 24, 23, 2, 3, 4, 19}), 1);

            if (cmpSignResult == 1) {
                if (DownloadUtils.isPackageInstalled(DownloadConfig2.getContext(), adDownloadInfo.getPackageName())) {
                    Signature[] signatures1 = DownloadUtils.getInstalledSignatures(DownloadConfig2.getContext(),
                            adDownloadInfo.getPackageName());
                    Signature[] signatures2 = DownloadUtils.getApkSignatures(DownloadConfig2.getContext(),
                            downloadInfo.getTargetFilePath());
                    if (!DownloadUtils.areSignaturesEqual(signatures2, signatures1)) {
                        return 2006;
                    }
                }
            }

            if (!hasEnoughSize) {
                return 2002;
            }
            // Only a stamped task has lastStartTime after scheduledTime: scheduled at 1000000 and
            // stamped at 1045000 writes a gap of 45000 ms.
            if (lastStartTime > scheduledTime) {
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{1603, 42, 45, 48, 55, 34, 47, 47, 28, 55, 42, 46,
                            38}), lastStartTime - scheduledTime);
                    // Written as 0 while the model's stored timestamp is no later than this task's
                    // scheduledTime, and 1 once a newer one has been stored.
                    jsonObject.put(decrypt_string.decrypt(new int[]{35743, 246, 241, 236, 235, 254, 243, 243, 192, 254,
                            248, 254, 246, 241}), adDownloadInfo.getTotalBytes() <= scheduledTime ? 0 : 1);
                } catch (Throwable ignore) {
                }
                if (!canInstall) {
                    return 2003;
                }
                return 2004;
            }

            return 2000;
        }
    }
}
