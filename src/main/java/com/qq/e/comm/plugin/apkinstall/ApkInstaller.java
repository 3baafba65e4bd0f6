/*
 * Serves the two listener requests. loadApk picks one finished download to offer, and install
 * restarts the download and install flow for an offered apk. Results reach the IGDTApkListener
 * only through notifyError and notifyApkLoaded, which post through ThreadUtil instead of calling
 * the listener directly. loadApk stores the current time in a long preference whenever it offers
 * an apk. install reads a stored long preference and hands it to ApkTaskUtil.isTimedOut to decide
 * whether the offer is still usable.
 */
package com.qq.e.comm.plugin.apkinstall;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.SharedPrefsHelper;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.util.Iterator;
import java.util.List;

class ApkInstaller {
    /**
     * Stays null in this class; it is only passed as the tag argument to Logger2.log.
     */
    private Logger2.LogTag logCallback = null;
    private Context context;

    public ApkInstaller() {
        context = PluginManager.getInstance().getAppContext();
    }

    /**
     * A null callback is dropped at once. Otherwise code and message are wrapped in an AdError and
     * delivered later through ThreadUtil.post, so callers return right after calling this. Codes
     * used here: 5041 rate limited, 5042 timed out, 5043 file missing, 5044 nothing to offer, 5045
     * setting is zero.
     */
    private void notifyError(final IGDTApkListener callback, final int code, final String message) {
        if (callback != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new AdError(code, message));
                }
            });
        }
    }

    /**
     * Unlike notifyError, the null check sits inside the posted runnable, so a runnable is posted
     * even when the callback is null.
     */
    private void notifyApkLoaded(final IGDTApkListener callback, final ApkInfo info) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onApkLoad(info);
                }
            }
        });
    }

    public void install(Context context, GDTApk apk, IGDTApkListener callback) {
        // Bad arguments are only logged. No error code is sent, since a null callback would leave
        // nobody to receive it.
        if (context == null || apk == null || callback == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{59455, 108319, 112986, 113661, 101711, 108037, 31, 81, 74, 83,
                    83}));
            return;
        }
        ApkDownloadTask task = null;
        if (apk instanceof ApkInfo) {
            task = ((ApkInfo) apk).getTask();
        }
        // A task exists only when the apk came from toApkInfo; any other GDTApk implementation
        // ends here without notifying the callback.
        if (task == null) {
            GDTLogger.e(decrypt_string.decrypt(new int[]{43907, 124067, 129766, 122119, 163, 196, 199, 215, 194,
                    243, 232, 163, 124345, 163, 237, 246, 239, 239}));
            return;
        }
        StatReporter.report(100422, new ReportParams().setPackageName(task.getPackageName()), 1);
        // The report above is sent before this check, so it also counts installs that fail for a
        // missing file.
        if (!ApkFiles.isDownloadFileExisting(task)) {
            notifyError(callback, 5043, decrypt_string.decrypt(new int[]{31680, 128963, 69352, 73801, 127749, 77224,
                    73270, 99532, 129, 176, 171, 224, 73287, 79158, 79309, 73880, 77032}));
            return;
        }
        // The current time doubles as the default, so with no stored value the elapsed time is
        // about zero and the offer is not timed out. With the default 12-hour threshold, a value
        // stored 13 hours ago gives 5042.
        long time = System.currentTimeMillis();
        long lastRunTime = SharedPrefsHelper.getLongPref(decrypt_string.decrypt(new int[]{38858, 174, 165, 189, 164,
                166, 165, 171, 174, 175, 174, 149, 164, 165, 190, 149, 163, 164, 185, 190, 171, 166, 166, 175, 174, 149,
                171, 186, 161}), time);
        if (ApkTaskUtil.isTimedOut(lastRunTime, System.currentTimeMillis(), task)) {
            notifyError(callback, 5042, decrypt_string.decrypt(new int[]{59538, 101175, 113521, 91281, 105914, 101732,
                    97638, 97638, 97798, 91989, 97773, 179}));
            return;
        }
        // Sets the stats action type before the download starts, so that later statistics for this
        // click URL carry it.
        ApkStatsStore.getStatParams(task.getClickUrl()).actionType = 5;
        ApkTaskUtil.startDownload(task);
    }

    public void loadApk(IGDTApkListener callback) {
        // The setting defaults to 0, so loading is refused with 5045 unless the setting is present
        // and non-zero.
        if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{41300, 53, 36,
                63, 11, 48, 59, 35, 58, 56, 59, 53, 48, 49, 48, 11, 32, 53, 39, 63}), 0) == 0) {
            notifyError(callback, 5045, decrypt_string.decrypt(new int[]{53198, 109675, 105517, 105809, 85811, 108772,
                    102606, 105441}));
            return;
        }
        // The call returns limiter.tryAcquire() directly; a true result ends here with 5041.
        if (ApkTaskUtil.isRateLimited()) {
            notifyError(callback, 5041, decrypt_string.decrypt(new int[]{23257, 120538, 77809, 80252, 67898, 77108,
                    81711, 118573, 68444, 120094, 70743, 115272, 74904, 107989, 119086, 73940, 69335, 68436, 119052,
                    248}));
            return;
        }
        List<ApkDownloadTask> activeTasks = ApkManagerProxy.getInstance().getActiveTasks();
        boolean noTasks = ApkTaskUtil.isEmpty(activeTasks);
        String noTaskMessage = decrypt_string.decrypt(new int[]{21774, 72451, 69206, 66086, 78343, 77894, 74634, 46,
                79, 126, 101, 46, 77961, 72696});
        // The same message is reused for every 5044 exit below.
        if (noTasks) {
            notifyError(callback, 5044, noTaskMessage);
            return;
        }
        int taskCount = activeTasks.size();
        String lastTimeKey = decrypt_string.decrypt(new int[]{400, 244, 255, 231, 254, 252, 255, 241, 244, 245, 244,
                207, 254, 255, 228, 207, 249, 254, 227, 228, 241, 252, 252, 245, 244, 207, 241, 224, 251});
        // With exactly one active task, that task is flagged, its time is stored and 100412 is
        // reported before the file is checked. If the file is missing or fails isApkValid, the
        // callback still gets 5044, although the flag and the timestamp are already updated.
        if (taskCount == 1) {
            ApkDownloadTask apkDownloadTask = activeTasks.get(0);
            if (!ApkTaskUtil.isExpired(apkDownloadTask) && !ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), apkDownloadTask.getClickUrl())) {
                apkDownloadTask.setAutoInstall(true);
                ApkManagerProxy.getInstance().getTaskProgress(apkDownloadTask);
                Logger2.log(apkDownloadTask.toString()
                                + decrypt_string.decrypt(new int[]{21191, 231, 235, 231, 235, 231, 179, 174, 170, 162, 250})
                                + ((System.currentTimeMillis() - apkDownloadTask.getTimestamp()) * 1.0f)
                                + decrypt_string.decrypt(new int[]{21287, 74, 84}),
                        logCallback);
                SharedPrefsHelper.putLongPref(lastTimeKey, System.currentTimeMillis());
                StatReporter.report(100412, new ReportParams().setPackageName(apkDownloadTask.getPackageName()), 1);
                // isApkValid receives the task file, the click URL and the context captured in the
                // constructor.
                if (ApkFiles.isDownloadFileExisting(apkDownloadTask)
                        && ApkFiles.isApkValid(ApkTaskUtil.getApkFile(apkDownloadTask), apkDownloadTask.getClickUrl(), context)) {
                    notifyApkLoaded(callback, ApkTaskUtil.toApkInfo(apkDownloadTask));
                    return;
                }
            }
            notifyError(callback, 5044, noTaskMessage);
            return;
        }
        // Keep only tasks that are still fresh, not installed and have a valid apk file
        Iterator<ApkDownloadTask> it = activeTasks.iterator();
        while (it.hasNext()) {
            ApkDownloadTask task = it.next();
            // Removes entries from the list that getActiveTasks returned, so the remaining steps
            // see only expired-free, uninstalled tasks with a valid file.
            if (ApkTaskUtil.isExpired(task)
                    || ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), task.getClickUrl())
                    || !ApkFiles.isDownloadFileExisting(task)
                    || !ApkFiles.isApkValid(ApkTaskUtil.getApkFile(task), task.getClickUrl(), context)) {
                it.remove();
            }
        }
        if (ApkTaskUtil.isEmpty(activeTasks)) {
            notifyError(callback, 5044, noTaskMessage);
            return;
        }

        // If every remaining task is already flagged, the flags are cleared first, so the loop
        // below still has unflagged tasks to choose from.
        ApkTaskUtil.resetTasks(activeTasks);
        ApkDownloadTask latestTask = activeTasks.get(0);
        // The condition groups as (task unflagged and older than latest) or latest flagged.
        // Example: A(ts 300, flagged), B(200), C(100). B replaces A because A is flagged; C
        // replaces B because it is unflagged and 100 < 200. C is chosen.
        for (int t = 1; t < activeTasks.size(); t++) {
            ApkDownloadTask task = activeTasks.get(t);
            if (!task.isAutoInstall() && latestTask.getTimestamp() > task.getTimestamp() || latestTask.isAutoInstall()) {
                latestTask = task;
            }
        }
        // The flag is followed by getTaskProgress, the same pairing used after every flag change
        // in these files.
        latestTask.setAutoInstall(true);
        ApkManagerProxy.getInstance().getTaskProgress(latestTask);
        SharedPrefsHelper.putLongPref(lastTimeKey, System.currentTimeMillis());
        StatReporter.report(100412, new ReportParams().setPackageName(latestTask.getPackageName()), 1);
        notifyApkLoaded(callback, ApkTaskUtil.toApkInfo(latestTask));
    }
}
