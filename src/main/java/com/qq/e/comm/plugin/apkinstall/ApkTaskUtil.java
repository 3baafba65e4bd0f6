/*
 * Shared static helpers for the APK install flow. They cover task age checks against plugin
 * settings, the rate limiter used by loadApk, conversion of a task into ApkInfo, and auto-install
 * flag resets. They also include a cleanup pass that updates task states for packages reported as
 * installed. startDownload attaches an ApkDownloader to a task. Its callback, on code 0, marks the
 * task installed unless a nested config value is set, and then hands the task to
 * ApkIntentHelper.tryInstall.
 */
package com.qq.e.comm.plugin.apkinstall;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadBase;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkDownloader;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.apkmanager.install.ApkTaskState;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkPackageRegistry;
import com.qq.e.comm.plugin.flow.ApkIntentHelper;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.RateLimiter;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ApkTaskUtil {
    private static final RateLimiter limiter;

    static {
        // Runs once when the class is first used. The setting defaults to 2048 and is raised to at
        // least 5, so a setting of 3 still gives 5.
        limiter = new RateLimiter(Math.max(PluginManager.getInstance().getPluginSettings().getInt(
                decrypt_string.decrypt(new int[]{51327, 27, 16, 8, 17, 19, 16, 30, 27, 26, 27, 32, 17, 16, 11, 32, 22,
                        17, 12, 11, 30, 19, 19, 26, 27, 32, 19, 22, 18, 22, 11, 32, 17, 10, 18}), 2 * 1024), 5));
    }

    public static File getApkFile(ApkDownloadTask task) {
        return ApkFiles.getTaskFile(task);
    }

    public static void cleanup() {
        // Active tasks are processed first by markInstalledTasks, then finished tasks by
        // clearInvalidTasks.
        markInstalledTasks();
        clearInvalidTasks();
    }

    // Reports the time since the last load and tells whether it reached the configured interval
    public static boolean isTimedOut(long lastTime, long time, ApkDownloadTask task) {
        // The elapsed time is reported on every call, whatever the result. Example: with the
        // default threshold of 43200000 ms (12 hours), an elapsed time of exactly 43200000 already
        // counts as timed out.
        StatParams params = new StatParams(2020035);
        long elapsed = time - lastTime;
        params.setLongParam(elapsed);
        ReportParams reportParams = new ReportParams();
        reportParams.setPackageName(task.getPackageName());
        params.setAdInfo(reportParams);
        StatReporter.report(params);

        return elapsed >= PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{
                48890, 155, 138, 145, 165, 158, 149, 141, 148, 150, 149, 155, 158, 159, 158, 165, 147, 148, 142, 159,
                136, 165, 142, 147, 151, 159}), 43200000);
    }

    public static boolean isEmpty(List<ApkDownloadTask> list) {
        return list == null || list.size() == 0;
    }

    private static void clearInvalidTasks() {
        // Only finished tasks that are not expired and whose click URL is reported installed by
        // ApkInstallChecker are updated; each one triggers event 1100934.
        List<ApkDownloadTask> tasks = ApkManagerProxy.getInstance().getFinishedTasks();
        if (tasks != null && !tasks.isEmpty()) {
            for (ApkDownloadTask task : tasks) {
                if (ApkTaskUtil.isExpired(task)) {
                    continue;
                }
                String packageName = task.getClickUrl();
                if (!ApkInstallChecker.isInstalled(ApkPackageRegistry.getInstance().getPackageInfo(
                        PluginManager.getInstance().getAppContext(),
                        packageName
                ))) {
                    continue;
                }
                // The value 8 matches the state canOpen and canInstall look for.
                ApkManagerProxy.getInstance().getTaskValue(packageName, 8);
                ApkTaskState.markInstalled(task);
                StatReporter.report(1100934, null);
            }
        }
    }

    public static void startDownload(final ApkDownloadTask task) {
        ApkDownloadBase downloader = new ApkDownloader(PluginManager.getInstance().getAppContext(), task);
        downloader.setCallback(new ApkDownloadBase.ApkDownloadCallback() {
            @Override
            public void onResult(int code, String message, boolean manual) {
                // Only code 0 is handled; any other result code leaves the task unchanged.
                if (code == 0) {
                    if (task == null) {
                        return;
                    }
                    Logger2.log(decrypt_string.decrypt(new int[]{49893, 164, 149, 142, 172, 139, 150, 145, 132, 137,
                            137, 178, 138, 151, 142, 128, 151, 197, 145, 140, 149, 197, 140, 139, 150, 145, 132, 137,
                            137, 197, 182, 176, 166, 166, 160, 182, 182}), new Object[0]);
                    JSONObject extra = task.getConfigObject();
                    if (extra != null) {
                        String config = decrypt_string.decrypt(new int[]{41264, 66, 85, 64, 95, 66, 68, 101, 66, 92});
                        try {
                            JSONObject delayConfig = extra.optJSONObject(config);
                            // Reads key "2" of the nested config object. A non-empty value is
                            // fetched with a suffix and leaves the task state unchanged. A missing
                            // value, or a parsing exception, marks the task installed instead.
                            String delayUrl = delayConfig == null ? null : delayConfig.optString(String.valueOf(2));
                            if (!TextUtils.isEmpty(delayUrl)) {
                                HttpRequestUtil.fetchUrl(delayUrl + decrypt_string.decrypt(new int[]{54038, 48, 98, 127,
                                        102, 101, 73, 127, 120, 101, 98, 119, 122, 122, 43, 39}), true, null);
                            } else {
                                ApkTaskState.markInstalled(task, true);
                            }
                        } catch (Exception e) {
                            Logger2.log(decrypt_string.decrypt(new int[]{57681, 113368, 92564, 93757, 111175, 110427,
                                    99316, 95304, 92862}), e);
                            ApkTaskState.markInstalled(task, true);
                        }
                    } else {
                        ApkTaskState.markInstalled(task, true);
                    }
                    // Runs for every code-0 result, whichever branch was taken above, so
                    // tryInstall is attempted in each case.
                    ApkStatsStore.getStatParams(task.getClickUrl()).statusCode = 5;
                    ApkIntentHelper.tryInstall(task);
                }
            }

            @Override
            public boolean isActive() {
                return true;
            }
        });


        // When the task has no file, the downloader is left without one.
        File file = ApkTaskUtil.getApkFile(task);
        if (file != null) {
            downloader.setFile(file);
        }
    }

    // Clears the auto-install flag of all tasks once every task has it set
    public static void resetTasks(List<ApkDownloadTask> list) {
        // Stops at the first unflagged task. An empty list keeps allInstall true, but the reset
        // loop then has nothing to do.
        boolean allInstall = true;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isAutoInstall()) {
                allInstall = false;
                break;
            }
        }
        if (allInstall) {
            for (int i = 0; i < list.size(); i++) {
                ApkDownloadTask task = list.get(i);
                task.setAutoInstall(false);
                ApkManagerProxy.getInstance().getTaskProgress(task);
            }
        }
    }

    private static void markInstalledTasks() {
        // The setting defaults to 1, so the pass runs unless it is set to exactly 0.
        int enabled = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{4594,
                147, 155, 155, 128, 145}), 1);
        if (enabled == 0) {
            return;
        }
        List<ApkDownloadTask> tasks = ApkManagerProxy.getInstance().getActiveTasks();
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        for (ApkDownloadTask task : tasks) {
            if (isExpired(task)) {
                continue;
            }
            String packageName = task.getClickUrl();
            boolean installed = ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), packageName);
            // An installed package moves the task back with value 1 and markPending, records
            // action type 11, and sends two reports.
            if (installed) {
                ApkManagerProxy.getInstance().getTaskValue(packageName, 1);
                ApkTaskState.markPending(task);
                ApkStatsStore.getStatParams(packageName).actionType = 11;
                ApkStatsStore.recordStat(4001011, task, 1, 0);
                ApkReporter.reportTaskWithCount(1100906, task);
            }
        }
    }

    public static boolean isExpired(ApkDownloadTask task) {
        long currentTime = System.currentTimeMillis();
        long taskTimestamp = task.getTimestamp();
        // Default threshold 172800000 ms (48 hours). A task stamped 49 hours ago is expired; a
        // timestamp in the future gives a negative age and never expires.
        return currentTime - taskTimestamp >= PluginManager.getInstance().getPluginSettings().getInt(
                decrypt_string.decrypt(new int[]{63049, 40, 57, 34, 22, 45, 38, 62, 39, 37, 38, 40, 45, 44, 45, 22, 61,
                        32, 36, 44}), 172800000);
    }

    public static ApkInfo toApkInfo(ApkDownloadTask task) {
        // Field mapping: click URL to package name, extra data to title, note to description, file
        // path to app name, app id to logo URL.
        return new ApkInfo(task.getClickUrl(), task.getExtraData(), task.getNote(), task.getFilePath(), task.getAppId(), task);
    }

    public static boolean isRateLimited() {
        // The tryAcquire result is returned unchanged; loadApk refuses with 5041 when it is true.
        return limiter.tryAcquire();
    }
}
