/*
 * Tracks one advertised app's download and install for a set of UI listeners. It turns user
 * actions into pause, resume or start calls on a shared download manager, and turns its public
 * status, progress and completion methods into listener labels, progress notifications and report
 * events. downloadStatus holds the last known status code; it decides both which action
 * onActionTriggered takes and what getDisplayState returns. A finished file passes
 * verifyAndStartInstall's cache checks before installApp launches the system installer and
 * schedules a 3-second installUp check and a 10-minute install check. A failed enqueue or failed
 * verification is retried through timeoutTask 15 seconds later, up to four times.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.provider.FileProviderUtil;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.CacheManager2;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.countdown.DownloadListener2;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.PackageUtil2;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives one ad's APK through download, verification, install and reporting. Listeners only
 * receive label text. Terminal paths clear the listeners and remove this instance from
 * DownloadStateManager by downloadUrl.
 */
public class AdDownloader implements DownloadStateManager.StateSource {
    /**
     * Copy-on-write list, so the UI-thread loops below can iterate while other threads add or
     * remove listeners, and clear() can run mid-iteration without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    private String packageName;
    private String appTitle;
    private String appName;
    private AdData adModel;
    /**
     * Filled from the item's getPackageName(). It is the key for installed checks, cached-file
     * lookups, the notification tag and DownloadStateManager removal.
     */
    private String downloadUrl;
    /**
     * Generated once per instance, so the start, resume, pause, complete and failure reports of
     * one download carry the same id.
     */
    private String requestId;

    private long downloadId;
    /**
     * Counts timeoutTask firings. Firings 1 to 4 retry and the fifth gives up. cancelDownload
     * resets it to 0.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Last known download status code. It starts at 1, which isRestartable and isStatusIdle treat
     * as idle and onActionTriggered sets before a fresh start.
     */
    private int downloadStatus = 1;

    // 状态标志
    private final AtomicBoolean resumeRequested = new AtomicBoolean(false);
    /**
     * Each flag is set when onActionTriggered issues that action and cleared together by
     * setDownloadStatus, so repeated taps before the next status update issue no second call.
     */
    private final AtomicBoolean pauseRequested = new AtomicBoolean(false);
    private final AtomicBoolean startRequested = new AtomicBoolean(false);

    /**
     * 0 before install, 1 once installApp has launched the installer, 2 after markInstalled.
     * getDisplayState maps these to display states 4, 6 and 7.
     */
    private int installStage = 0;
    /**
     * Passed to the start and resume reports. onActionTriggered overwrites it with the triggering
     * action type before a start or resume.
     */
    private int reportType = 9;
    private int reportPosition = 1;

    /**
     * Guards reportDownloadStart. Volatile so a flag set on one thread is seen on another.
     */
    private volatile boolean startReported = false;

    private volatile boolean failureReported = false;

    /**
     * Guards the success report. Failure has its own flag, so one download can produce one of
     * each.
     */
    private volatile boolean completeReported = false;

    /**
     * Set by the constructor when a cached file already loads, and by installApp after launch.
     * refreshInstallState will not auto-install while it is true.
     */
    private boolean installStarted = false;

    /**
     * True between installApp and the first of reportInstallUpIfPending, onInstallUpCheck or
     * refreshInstallState; whichever clears it first decides the installUp report.
     */
    private boolean installPending = false;

    /**
     * Keeps markInstalled's success report to one per fresh download; startOrRestartDownload
     * clears it before enqueuing anew.
     */
    private boolean installCompleteReported = false;

    public AdDownloader(AdData adData) {
        // With null data every field stays null, including requestId, because the early return
        // skips its generation.
        if (adData == null) {
            return;
        }
        this.adModel = adData;

        AdItem item = adData.getAdItem();
        if (item != null) {
            this.packageName = item.getAdTitle();
            this.appTitle = item.getIconUrl();
            this.appName = item.getTitle();
            this.downloadUrl = item.getPackageName();

            long actionTime = item.getExpireTime();
            // When CacheManager2.loadFile succeeds for this key within the item's expire time, the
            // instance counts its install as already started.
            if (CacheManager2.getInstance().loadFile(VivoAdHelper.from().getContext(), downloadUrl, actionTime)) {
                installStarted = true;
            }
        }

        requestId = HashUtils.generateId();
    }

    // 安装检查定时任务
    private final Runnable installCheckTask = new InstallCheckTask(this);
    private final Runnable installUpTask = new InstallUpTask(this);

    // 延迟检查 installUp 与安装结果
    private void scheduleChecks() {
        // Both tasks go through the same executor. removeCallbacks in reportInstallUpIfPending
        // cancels only the 3-second one; the 10-minute check still runs.
        TaskExecutor.executeDelayed(installUpTask, 3000L);
        TaskExecutor.executeDelayed(installCheckTask, 600000L);  // 10分钟
    }

    /**
     * Holds the downloader weakly, so a pending 10-minute task does not keep a discarded
     * downloader alive; if it has been collected, the task does nothing.
     */
    static public class InstallCheckTask extends SafeRunnable {
        private WeakReference<AdDownloader> downloaderRef;

        public InstallCheckTask(AdDownloader downloader) {
            this.downloaderRef = new WeakReference<>(downloader);
        }

        @Override
        public void safelyRun() {
            AdDownloader downloader = downloaderRef.get();
            if (downloader != null) {
                downloader.onInstallCheckTimeout(this);
            }
        }
    }

    static class InstallUpTask extends SafeRunnable {
        private WeakReference<AdDownloader> downloaderRef;

        public InstallUpTask(AdDownloader downloader) {
            this.downloaderRef = new WeakReference<>(downloader);
        }

        @Override
        public void safelyRun() {
            AdDownloader downloader = downloaderRef.get();
            if (downloader != null) {
                downloader.onInstallUpCheck(this);
            }
        }
    }

    /**
     * Final check 10 minutes after launch. An installed package ends the flow as a success;
     * otherwise status returns to idle and resetInstall reports a failed install.
     */
    private void onInstallCheckTimeout(Runnable currentTask) {
        TaskExecutor.removeCallbacks(currentTask);
        // 10分钟兜底检查
        if (PackageUtil2.isAppInstalled(VivoAdHelper.from().getContext(), downloadUrl)) {
            downloadStatus = 200;
            markInstalled();
        } else {
            downloadStatus = 1;
            resetInstall();
        }
    }

    /**
     * installUp 延迟检查
     */
    private void onInstallUpCheck(InstallUpTask currentTask) {
        // Removes any further queued copy of this task, so the installUp report cannot fire twice
        // from duplicate scheduling.
        TaskExecutor.removeCallbacks(currentTask);
        if (!installPending) {
            return;
        }
        installPending = false;
        // Reports 0: the pending flag was still set 3 seconds after launch.
        // reportInstallUpIfPending reports 1 when it clears the flag first.
        ReportUtil.reportInstallUp(adModel, 0);
    }

    /**
     * Retry or give-up step, posted 15 seconds after an enqueue exception or a failed
     * verification. Example: with retryCount at 4, incrementAndGet gives 5, which exceeds 4, so
     * the download is cancelled, listeners get the failure label and a toast, and this instance is
     * dropped from DownloadStateManager.
     */
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCount.incrementAndGet() <= 4) {
                retryDownload();
            } else {
                TaskExecutor.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (DownloadListener2 listener : listeners) {
                            listener.setInstallText(decrypt_string.decrypt(new int[]{38525, 126134, 115982, 120950, 71936}));
                        }
                        showToast(appName);
                    }
                });
                // Back to idle so a later user action starts a fresh download. cancelDownload also
                // sets retryCount to 0.
                downloadStatus = 1;
                cancelDownload();
                listeners.clear();
                DownloadStateManager.getInstance().removeDownloader(downloadUrl);
            }
        }
    };

    /**
     * Runs enqueueDownload off the calling thread. A failure there posts timeoutTask again, which
     * continues the retry count.
     */
    public void retryDownload() {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                enqueueDownload();
            }
        });
    }

    public void reportDownloadStart() {
        if (startReported) return;
        startReported = true;
        ReportUtil.reportStartDownload(adModel, reportType, reportPosition, requestId);
    }

    /**
     * Reports result 1 with error code -1 through the same call that reportDownloadFailed uses
     * with result 0.
     */
    public void reportDownloadComplete() {
        if (completeReported) return;
        completeReported = true;
        ReportUtil.reportCompleteDownload(adModel, 1, -1, requestId);

    }

    /**
     * Does nothing once the file both loads from cache and has a success status. The report is
     * sent on the calling thread, without waiting for the resume to run.
     */
    public void resumeDownload() {
        if (isInstalledAndSuccess(downloadStatus)) {
            return;
        }
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // An id of 1 or less counts as unknown, and one is looked up by package name and
                // key before resuming.
                if (downloadId <= 1) {
                    downloadId = DownloadFileUtils.findDownloadId(packageName, downloadUrl);
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ReportUtil.reportResumeDownload(adModel, reportType, requestId);
    }

    /**
     * Reuses an existing download manager entry when findDownloadId finds one; a result of -1
     * means none exists, so a new download is enqueued and the prefix toast is shown.
     */
    public void startOrRestartDownload() {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadFileUtils.findDownloadId(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    // Sets the status to 192 right away. setDownloadStatus maps 192 to a label
                    // update and clears the request flags.
                    setDownloadStatus(192);
                } else {
                    // Cleared so that a new download can report a completed install again.
                    installCompleteReported = false;
                    enqueueDownload();
                    TaskExecutor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPrefixToast(appName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reports 1 and cancels the 3-second check, so onInstallUpCheck will not also report.
     */
    public void reportInstallUpIfPending() {
        if (installPending) {
            installPending = false;
            TaskExecutor.removeCallbacks(installUpTask);
            ReportUtil.reportInstallUp(adModel, 1);
        }
    }

    public void refreshInstallState() {
        // Cleared first, so a still-queued InstallUpTask returns without reporting.
        installPending = false;
        if (PackageUtil2.isAppInstalled(VivoAdHelper.from().getContext(), downloadUrl)) {
            markInstalled();
            return;
        }
        // Not installed but the cached file loads: the installer is launched only if no install
        // has started for this instance.
        if (adModel != null && adModel.getAdItem() != null
                && CacheManager2.getInstance().loadFile(VivoAdHelper.from().getContext(), downloadUrl,
                adModel.getAdItem().getExpireTime()) && !installStarted) {
            installApp();
        }
    }

    /**
     * On failure downloadId keeps its previous value and timeoutTask's retry cycle is scheduled.
     */
    private void enqueueDownload() {
        try {
            // The third value is the key Base64-encoded through DownloadFileUtils. The fourth is
            // the integer 3. The new id replaces downloadId only when start returns without
            // throwing.
            ContentValues values = new ContentValues();
            values.put(decrypt_string.decrypt(new int[]{2616, 77, 74, 81}),
                    packageName);
            values.put(decrypt_string.decrypt(new int[]{12327, 83, 78, 83, 75, 66}),
                    decrypt_string.decrypt(new int[]{63772, 112407, 95841, 112433, 50, 50, 50}));
            values.put(decrypt_string.decrypt(new int[]{64702, 214, 215, 208, 202}),
                    DownloadFileUtils.encodeBase64(downloadUrl));
            values.put(decrypt_string.decrypt(new int[]{55599, 89, 70, 92, 70, 77, 70, 67, 70, 91, 86}),
                    Integer.valueOf(3));
            values.put(decrypt_string.decrypt(new int[]{56935, 2, 31, 19, 21, 6, 56, 8, 9, 2}), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
        } catch (Exception e) {
            TaskExecutor.postDelayed(timeoutTask, 15000L);
        }
    }

    public void addListener(DownloadListener2 listener) {
        if (listener == null) return;
        if (listeners.contains(listener)) return;
        listeners.add(listener);
    }

    public void removeListener(DownloadListener2 listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    /**
     * True for idle, paused or succeeded statuses, the states from which a new start or restart
     * can be issued.
     */
    public boolean isRestartable() {
        return downloadStatus == 1 ||
                Downloads.Impl.isStatusPause(downloadStatus) ||
                Downloads.Impl.isStatusSuccess(downloadStatus);
    }

    /**
     * The first failure report wins; later error codes for this instance are dropped.
     */
    public void reportDownloadFailed(int errorCode) {
        if (failureReported) return;
        failureReported = true;
        ReportUtil.reportCompleteDownload(adModel, 0, errorCode, requestId);
    }

    public int getDisplayState() {
        // Refreshes the stored status from the download database on every call, so callers need no
        // separate status sync.
        downloadStatus = DownloadFileUtils.queryDownloadStatus(downloadUrl);

        if (adModel != null && adModel.getAdItem() != null) {
            AdItem adItem = adModel.getAdItem();
            long expireTime = adItem.getExpireTime();
            if (CacheManager2.getInstance().loadFile(VivoAdHelper.from().getContext(), downloadUrl, expireTime)) {
                // A loadable cached file overrides the database status. Example: cached file with
                // installStage 1 gives 6; with stage 0 it gives 4.
                return installStage == 2 ? 7 : (installStage == 1 ? 6 : 4);
            }
        }

        if (Downloads.Impl.isStatusSuccess(downloadStatus)) {
            // Success with no install started gives 4, the same as a cached file.
            return installStage == 2 ? 7 : (installStage == 1 ? 6 : (installStage == 0 ? 4 : 1));
        } else if (Downloads.Impl.isStatusError(downloadStatus)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(downloadStatus)) {
            return 2;
        } else if (downloadStatus == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(downloadStatus)) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Marks the status as success before launching. Any exception, including from startActivity,
     * is swallowed; by then stage 1 and the pending flag are already set, but the checks are not
     * scheduled and installStarted stays false.
     */
    public void installApp() {
        try {
            downloadStatus = 200;
            String finalPath = DownloadFileUtils.getFilePath(VivoAdHelper.from().getContext(), downloadUrl);

            TaskExecutor.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (DownloadListener2 listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{5941, 85180, 106480, 88344}));
                    }
                }
            });

            ReportUtil.reportStartInstall(adModel);
            installStage = 1;
            installPending = true;  // 标记等待用户完成安装

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installApk(VivoAdHelper.from().getContext(), finalPath);
            } else {
                openApk(VivoAdHelper.from().getContext(), finalPath);
            }

            scheduleChecks();
            installStarted = true;
        } catch (Exception e) {
        }
    }

    public boolean isStatusIdle() {
        return downloadStatus == 1;
    }

    /**
     * Same guard and id lookup as resumeDownload. Pause reporting happens later in
     * updatePausedStatus, not here.
     */
    public void pauseDownload() {
        if (isInstalledAndSuccess(downloadStatus)) {
            return;
        }
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadFileUtils.findDownloadId(packageName, downloadUrl);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    public void updatePausedStatus(int status) {
        // An already paused status returns early, so repeated pause updates produce one pause
        // report and one label change.
        if (Downloads.Impl.isStatusPause(downloadStatus)) {
            return;
        }
        downloadStatus = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadListener2 listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{14065, 83990, 83996}));
                }
            }
        });
        ReportUtil.reportPauseDownload(adModel, requestId);
    }

    /**
     * Requires both a loadable cached file and a success status. Without item data it returns
     * false.
     */
    public boolean isInstalledAndSuccess(int status) {
        boolean isInstalled = false;
        if (adModel != null && adModel.getAdItem() != null) {
            isInstalled = CacheManager2.getInstance().loadFile(VivoAdHelper.from().getContext(), downloadUrl,
                    adModel.getAdItem().getExpireTime());
        }
        return isInstalled && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Failed-install end path: stage back to 0, listeners get the failure label, and a
     * completeInstall report with result 0 is sent.
     */
    private void resetInstall() {
        installStage = 0;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadListener2 listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{4772, 90653, 82783, 84269, 105057}));
                }
            }
        });
        ReportUtil.reportCompleteInstall(adModel, 0);
        listeners.clear();
        DownloadStateManager.getInstance().removeDownloader(downloadUrl);
    }

    /**
     * Data without an item is ignored. downloadUrl is left as is, so the key this instance is
     * stored and removed under stays the same.
     */
    public void updateAdModel(AdData adData) {
        if (adData == null || adData.getAdItem() == null) return;
        this.adModel = adData;
        AdItem adItem = adData.getAdItem();
        this.packageName = adItem.getAdTitle();
        this.appTitle = adItem.getIconUrl();
        this.appName = adItem.getTitle();
    }

    public void setDownloadStatus(final int status) {
        // All three flags reset on any status update, so the next user action is accepted whatever
        // it is.
        pauseRequested.set(false);
        resumeRequested.set(false);
        startRequested.set(false);

        downloadStatus = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (DownloadListener2 listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{53768, 105475, 89461, 105509}));
                    }
                } else {
                    // Reads the field rather than status when the UI runnable runs, so a newer
                    // status stored in between decides the label.
                    if (Downloads.Impl.isStatusPause(downloadStatus)) {
                        for (DownloadListener2 listener : listeners) {
                            listener.setInstallText(decrypt_string.decrypt(new int[]{5179, 92892, 92886}));
                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the current status: paused resumes, downloading pauses, error only relabels,
     * and any other status starts or restarts. The request flags keep a second tap from issuing
     * the same call again.
     */
    public void onActionTriggered(int actionType, int reportPosition) {
        if (Downloads.Impl.isStatusPause(downloadStatus)) {
            if (!resumeRequested.get()) {
                resumeRequested.set(true);
                reportType = actionType;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(downloadStatus)) {
            // Action type 14 never pauses a running download.
            if (actionType != 14) {
                if (!pauseRequested.get()) {
                    pauseRequested.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(downloadStatus)) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener2 listener : listeners) {
                        listener.setInstallText(decrypt_string.decrypt(new int[]{15683, 109710, 112278, 95086}));
                    }
                }
            });
        } else {
            if (!startRequested.get()) {
                downloadStatus = 1;
                startRequested.set(true);
                reportType = actionType;
                startOrRestartDownload();
                // Assigned after the start task has been handed to the executor, so it is stored
                // in the same call that starts the download.
                this.reportPosition = reportPosition;
            }
        }
    }

    /**
     * The FileProvider authority is the host package name plus a fixed suffix and must match the
     * provider declared for that authority.
     */
    public void installApk(Context context, String filePath) {
        String authority = context.getPackageName() + decrypt_string.decrypt(new int[]
                {36298, 228, 156, 140, 163, 166, 175, 154, 184, 165, 188, 163, 174, 175, 184});
        Uri apkUri = FileProviderUtil.getUriForFile(context, authority, new File(filePath));

        String action = decrypt_string.decrypt(new int[]{40724, 117, 122, 112, 102, 123, 125, 112, 58, 125,
                122, 96, 113, 122, 96, 58, 117, 119, 96, 125, 123, 122, 58, 66, 93, 81, 67});
        Intent intent = new Intent(action);
        // setFlags replaces all flags, so it must come before addFlags or the read grant would be
        // lost. NEW_TASK is needed because the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Grants the installer read access to the content URI; without it the installer cannot
        // open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, decrypt_string.decrypt(new int[]{57049, 184, 169, 169, 181, 176, 186, 184,
                173, 176, 182, 183, 246, 175, 183, 189, 247, 184, 183, 189, 171, 182, 176, 189,
                247, 169, 184, 186, 178, 184, 190, 188, 244, 184, 171, 186, 177, 176, 175, 188}));
        context.startActivity(intent);
    }

    /**
     * Success end path. Status changes come from the callers (onInstallCheckTimeout sets 200
     * first); this method only relabels, reports and detaches.
     */
    private void markInstalled() {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadListener2 listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{11900, 87223, 97551, 85039, 94588}));
                }
            }
        });
        // markInstalled 不涉及 installUp 上报，直接上报 completeInstall
        if (!installCompleteReported) {
            installCompleteReported = true;
            ReportUtil.reportCompleteInstall(adModel, 1);
        }
        // Set before detaching, so getDisplayState on this instance then returns 7 for a cached or
        // succeeded file.
        installStage = 2;
        listeners.clear();
        DownloadStateManager.getInstance().removeDownloader(downloadUrl);
    }

    /**
     * Empty text or a missing context skips the toast. Callers post it to the UI thread because
     * Toast needs a Looper.
     */
    public void showPrefixToast(String text) {
        Context ctx = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(text) || ctx == null) return;
        Toast.makeText(ctx, decrypt_string.decrypt(new int[]{64625, 107377, 107962, 111226, 94988}) + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String name) {
        Context ctx = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(name) || ctx == null) return;
        Toast.makeText(ctx, name + decrypt_string.decrypt(new int[]{6197, 87614, 104264, 82180, 103696}), Toast.LENGTH_SHORT).show();
    }

    /**
     * Resets the retry count at once; the manager cancel runs on a background thread and the
     * notification removal on the UI thread.
     */
    public void cancelDownload() {
        retryCount.set(0);
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancelNotification();
            }
        });
    }

    /**
     * Runs wholly on the UI thread. Listeners are relabelled only when their text differs,
     * avoiding redundant updates on every progress tick.
     */
    public void updateProgress(final long currentBytes, final long totalBytes) {
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadListener2 listener : listeners) {
                    String text = listener.getText().toString();
                    String progress = decrypt_string.decrypt(new int[]{50736, 100411, 84301, 100381});
                    if (!progress.equals(text)) {
                        listener.setInstallText(progress);
                    }
                }
                // A total of zero or less (unknown size) skips the notification and avoids
                // dividing by zero.
                if (totalBytes <= 0) return;
                // Integer percent. Example: 2,500,000 of 10,000,000 bytes gives 25. appTitle,
                // filled from the item's icon URL, goes in as the icon, and the key as the
                // notification tag.
                long percent = currentBytes * 100 / totalBytes;
                DownloadNotifier.getInstance().showProgress(percent, appTitle, downloadUrl);
            }
        });
    }

    /**
     * Both cache checks must pass, or the download is reset with status 495 and retried through
     * timeoutTask. Without item data both checks are skipped. On success the status is stored, the
     * installer runs only when AdStateManager allows install, and the download manager entry is
     * cancelled.
     */
    public boolean verifyAndStartInstall(int status, String fileMd5) {
        if (adModel != null) {
            AdItem item = adModel.getAdItem();
            if (item != null) {
                long expireTime = item.getExpireTime();
                // Uses the file's MD5 as the argument, while the next check uses the key.
                if (!CacheManager2.getInstance().cacheFile(VivoAdHelper.from().getContext(), fileMd5, expireTime)) {
                    resetDownloadStatus(495);
                    return false;
                }
                if (!CacheManager2.getInstance().verifyFile(VivoAdHelper.from().getContext(), downloadUrl, expireTime)) {
                    resetDownloadStatus(495);
                    return false;
                }
            }
        }
        downloadStatus = status;
        if (AdStateManager.getInstance().isInstallEnabled()) {
            installApp();
        }
        // Also runs when install is disabled; it resets retryCount and removes the progress
        // notification.
        cancelDownload();
        return true;
    }

    /**
     * Relabels, removes the notification, cancels every manager entry for this key, then schedules
     * timeoutTask to enqueue again in 15 seconds.
     */
    public void resetDownloadStatus(final int status) {
        downloadStatus = status;
        TaskExecutor.runOnUiThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (DownloadListener2 listener : listeners) {
                    listener.setInstallText(decrypt_string.decrypt(new int[]{18577, 121180, 115524, 67260}));
                }
                DownloadNotifier.getInstance().cancelNotification();
            }
        });
        DownloadFileUtils.cancelDownloadsByUrl(downloadUrl);
        TaskExecutor.postDelayed(timeoutTask, 15000L);
    }

    /**
     * Pre-N path: a file-scheme URI built by prefixing the absolute path, with NEW_TASK added for
     * non-Activity contexts.
     */
    private void openApk(Context context, String filePath) {
        String action = decrypt_string.decrypt(new int[]{4490, 235, 228, 238, 248, 229, 227, 238, 164, 227,
                228, 254, 239, 228, 254, 164, 235, 233, 254, 227, 229, 228, 164, 220, 195, 207, 221});
        Intent intent = new Intent(action);
        intent.setDataAndType(Uri.parse(decrypt_string.decrypt(new int[]{38121, 143, 128, 133, 140, 211, 198, 198}) + filePath),
                decrypt_string.decrypt(new int[]{56850, 115, 98, 98, 126, 123, 113, 115, 102, 123, 125, 124, 61, 100,
                124, 118, 60, 115, 124, 118, 96, 125, 123, 118, 60, 98, 115, 113, 121, 115, 117, 119, 63,
                115, 96, 113, 122, 123, 100, 119}));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
