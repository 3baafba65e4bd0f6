/*
 * Sends statistics events about APK download tasks through StatReporter, each with an ad context
 * built from the task's AdInfo and, in most methods, a number packed from the per-URL counters in
 * ApkStatsStore. Several methods share a small set of SharedPreferences values (a counter,
 * timestamps and a flag) that reportDailyState later packs into one event. ReportCallback wraps a
 * download callback: it forwards the result first, and on success records a timestamp, runs
 * reportUpdateCheck and reports the elapsed time. windowMillis is computed once at class load and
 * is used by both time checks.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.SharedPrefsHelper;
import com.qq.ads.comm.plugin.util.ThirdPartyLauncher;

import java.io.File;

public class ApkReporter extends ApkStatsStore {
    /**
     * Days from settings, default 15, turned into milliseconds: 15 gives 15 * 1000 * 60 * 60 * 24
     * = 1,296,000,000. The long cast comes before the multiplications, so the product does not
     * overflow int.
     */
    private static final long windowMillis = ((long) PluginManager.getInstance().getPluginSettings().getIntWithKey(decrypt_string.decrypt(new int[]{53962,171,186,186,163,190,165}), decrypt_string.decrypt(new int[]{24259}), 15)) * 1000 * 60 * 60 * 24;

    public static void reportTaskEvent(int event, ApkDownloadTask task) {
        if (task == null) {
            // A null task is replaced with a placeholder so the event is still sent; the value is
            // 1 for a silent task and 0 otherwise.
            task = new ApkDownloadTask(decrypt_string.decrypt(new int[]{58312}));
        }
        reportTaskEventWithValue(event, Integer.valueOf(task.isSilent() ? 1 : 0), task);
    }

    public static void reportTaskEventWithValue(int event, Integer eventValue, ApkDownloadTask task) {
        if (task == null) {
            task = new ApkDownloadTask(decrypt_string.decrypt(new int[]{63420}));
        }
        // The second value is the packed counter score for the task's click URL.
        StatReporter.report(event, buildReportContext(task), eventValue, Integer.valueOf(calculateScore(task.getClickUrl())), null);
    }

    public static void reportEventWithMessage(int event, String message) {
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(new int[]{9417,164,186,174}), message);
        // The caller's event code is sent as the value under the fixed event id 9130009.
        StatReporter.report(9130009, null, Integer.valueOf(event), params);
    }

    public static void reportInstallResult(int installResult, String pkgName, ApkDownloadTask task, File apkFile) {
        boolean canReport;
        Integer cachedDuration;
        int[] iArr = {1444,192,203,211,202,200,203,197,192,251,215,199,193,202,193};
        int[] iArr2 = {59005,28,14};
        int[] iArr3 = {45665,2,14,5,4,92};
        int[] iArr4 = {26761,228,250,238};
        ReportParams2 params = new ReportParams2();
        // Reads the state field that ApkStatsStore keeps for this click URL.
        Integer cachedDuration2 = ApkStatsStore.get(task.getClickUrl()).state;
        params.put(decrypt_string.decrypt(iArr), cachedDuration2);
        // The file size is only added for results 0 and 9.
        if (!(installResult == 0) && !(installResult == 9)) {
            canReport = false;
        } else {
            canReport = true;
        }
        int fileKb = 0;
        // Size in KiB via a shift by 10, e.g. 5,000,000 bytes gives 4882; files under 1 KiB give 0
        // and are left out. The variable is reused below for the event id.
        if (canReport && apkFile != null && apkFile.exists() && (fileKb = (int) (apkFile.length() >> 10)) > 0) {
            cachedDuration = Integer.valueOf(fileKb);
            params.put(decrypt_string.decrypt(iArr2), cachedDuration);
        }
        if (TextUtils.isEmpty(pkgName)) {
            // With no package name, a nonzero result is sent in its place as a fixed prefix
            // followed by the code, e.g. result 3 gives the prefix plus "3"; result 0 adds
            // nothing.
            if (installResult != 0) {
                pkgName = decrypt_string.decrypt(iArr3) + installResult;
                params.put(decrypt_string.decrypt(iArr4), pkgName);
            }
        } else {
            params.put(decrypt_string.decrypt(iArr4), pkgName);
        }
        int silentFlag = task.isSilent() ? 1 : 0;
        // Maps the result to an event id; results other than 0, 7, 8 and 9 all report 1100904.
        if (installResult == 0) {
            fileKb = 1100903;
        } else if (installResult == 7) {
            fileKb = 1100931;
        } else if (installResult == 8) {
            fileKb = 1100932;
        } else if (installResult == 9) {
            fileKb = 1100933;
        } else {
            fileKb = 1100904;
        }
        StatReporter.report(fileKb, buildReportContext(task), Integer.valueOf(silentFlag), Integer.valueOf(calculateScore(task.getClickUrl())), params);
    }

    public static void reportTaskCounts(ApkDownloadTask task, int event, int value, int eventValue, ReportParams2 appendParams) {
        StatReporter.report(event, buildReportContext(task), Integer.valueOf(value), Integer.valueOf(eventValue), appendParams);
    }

    public static void reportDownloadDetail(ApkDownloadTask task, int detailKey, int event, String errorCode, long duration) {
        int[] iArr = {57722,23,9,29};
        int[] iArr2 = {36592,133,130,156};
        int[] iArr3 = {34241,177,170,166,143,160,172,164};
        int[] iArr4 = {9618,246,243,230,243};
        ReportParams context = buildReportContext(task);
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(iArr), errorCode);
        String iconUrl = task.getIconUrl();
        params.put(decrypt_string.decrypt(iArr2), iconUrl);
        String clickUrl = task.getClickUrl();
        params.put(decrypt_string.decrypt(iArr3), clickUrl);
        Long durationMs = Long.valueOf(duration);
        params.put(decrypt_string.decrypt(iArr4), durationMs);
        // The event goes in the value slot and detailKey in the second slot, which is the reverse
        // of the order in reportDownloadDetailWithId.
        StatReporter.report(9120019, context, Integer.valueOf(event), Integer.valueOf(detailKey), params);
    }

    public static void reportDownloadDetailWithId(ApkDownloadTask task, int status, int event, String errorCode, long duration) {
        int[] iArr = {49290,231,249,237};
        int[] iArr2 = {56589,120,127,97};
        int[] iArr3 = {22125,29,6,10,35,12,0,8};
        int[] iArr4 = {52058,62,59,46,59};
        ReportParams context = buildReportContext(task);
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(iArr), errorCode);
        String iconUrl = task.getIconUrl();
        params.put(decrypt_string.decrypt(iArr2), iconUrl);
        String clickUrl = task.getClickUrl();
        params.put(decrypt_string.decrypt(iArr3), clickUrl);
        Long durationMs = Long.valueOf(duration);
        params.put(decrypt_string.decrypt(iArr4), durationMs);
        // Status goes in the value slot and event in the second slot.
        StatReporter.report(9120021, context, Integer.valueOf(status), Integer.valueOf(event), params);
    }

    public static void reportTaskMessage(ApkDownloadTask task, int failLevel, String message) {
        int[] iArr = {19460,105,119,99};
        int[] iArr2 = {5546,223,216,198};
        int[] iArr3 = {29289,25,2,14,39,8,4,12};
        ReportParams context = buildReportContext(task);
        ReportParams2 params = new ReportParams2();
        params.put(decrypt_string.decrypt(iArr), message);
        String iconUrl = task.getIconUrl();
        params.put(decrypt_string.decrypt(iArr2), iconUrl);
        String clickUrl = task.getClickUrl();
        params.put(decrypt_string.decrypt(iArr3), clickUrl);
        // The value slot is fixed at 0 and failLevel goes in the second slot.
        StatReporter.report(1100938, context, 0, Integer.valueOf(failLevel), params);
    }

    public static void reportTaskSizes(ApkDownloadTask task, long apkTotalSize, long remainingSpace) {
        int[] iArr = {52062,51,45,57};
        int[] iArr2 = {9353,252,251,229};
        int[] iArr3 = {1337,73,82,94,119,88,84,92};
        int[] iArr4 = {53434,222,219,206,219};
        ReportParams context = buildReportContext(task);
        ReportParams2 params = new ReportParams2();
        Long totalSize = Long.valueOf(apkTotalSize);
        params.put(decrypt_string.decrypt(iArr), totalSize);
        String iconUrl = task.getIconUrl();
        params.put(decrypt_string.decrypt(iArr2), iconUrl);
        String clickUrl = task.getClickUrl();
        params.put(decrypt_string.decrypt(iArr3), clickUrl);
        Long freeSpace = Long.valueOf(remainingSpace);
        params.put(decrypt_string.decrypt(iArr4), freeSpace);
        // Both numeric slots are 0; the sizes travel only in the parameters.
        StatReporter.report(9120022, context, 0, 0, params);
    }

    public static void reportTaskWithCount(int event, ApkDownloadTask task) {
        reportCountedEvent(event, task, calculateScore(task.getClickUrl()));
    }

    public static void reportTaskFlag(ApkDownloadTask task, boolean flag) {
        String clickUrl = task.getClickUrl();
        // Tasks without a click URL are skipped.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        reportPackageStatus(clickUrl, buildReportContext(task), flag);
    }

    public static void reportPackageEvent(String packageName, int event, ReportParams context) {
        // The value is the hundreds counter stored for this package name, and the second slot is
        // its full score.
        StatReporter.report(event, context, Integer.valueOf(ApkStatsStore.get(packageName).hundreds), Integer.valueOf(calculateScore(packageName)), null);
    }

    public static void reportPackageStatus(String packageName, ReportParams context, boolean eventType) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // A true flag reports 1100907 and false reports 1100924.
        StatReporter.report(eventType ? 1100907 : 1100924, context, Integer.valueOf(calculateExtendedScore(packageName)), Integer.valueOf(calculateScore(packageName)), null);
    }

    private static int calculateExtendedScore(String clickUrl) {
        // Adds two counters to the install state: state 2, extraTens 1 and extraHundreds 3 give 2
        // + 10 + 300 = 312. An empty URL gives the state alone.
        int score = InstallPermissionChecker.getInstallState();
        if (!TextUtils.isEmpty(clickUrl)) {
            ApkScoreInfo info = ApkStatsStore.get(clickUrl);
            return score + (info.extraTens * 10) + (info.extraHundreds * 100);
        }
        return score;
    }

    public static int getDailyCount() {
        return SharedPrefsHelper.getIntPref(decrypt_string.decrypt(new int[]{23765,180,188,187,166,182}), 0);
    }

    /**
     * False when no time was ever stored and true within the window. Once the window has passed, a
     * positive count pref is reset to 0, so this check also writes.
     */
    private static boolean isWithinReportWindow() {
        int[] iArr = {41251,66,74,77,80,64};
        long lastTime = SharedPrefsHelper.getLongPref(decrypt_string.decrypt(new int[]{35750,199,207,200,213,210}), 0L);
        if (lastTime == 0) {
            return false;
        }
        if (System.currentTimeMillis() - lastTime < windowMillis) {
            return true;
        }
        String quotaKey = decrypt_string.decrypt(iArr);
        if (SharedPrefsHelper.getIntPref(quotaKey, 0) > 0) {
            SharedPrefsHelper.putIntPref(quotaKey, 0);
        }
        return false;
    }

    public static boolean hasRecentRecord() {
        long lastReportTime = SharedPrefsHelper.getLongPref(decrypt_string.decrypt(new int[]{15226,27,10,10,37,19,20,9,14,27,22,22,31,30,37,14,19,23,31}), 0L);
        if (lastReportTime == 0) {
            return false;
        }
        // Compares against the timestamp written by recordReportTime, using the same window
        // length.
        return System.currentTimeMillis() - lastReportTime < windowMillis;
    }

    public static boolean isReportEnabled() {
        return SharedPrefsHelper.getBooleanPref(decrypt_string.decrypt(new int[]{22283,99,106,98,101,108,100,108,111}), false);
    }

    public static void recordReport() {
        // Adds one to the stored counter and saves the current time, which isWithinReportWindow
        // later compares against.
        String countKey = decrypt_string.decrypt(new int[]{4520,201,193,198,219,203});
        int current = SharedPrefsHelper.getIntPref(countKey, 0);
        SharedPrefsHelper.putIntPref(countKey, current + 1);
        long now = System.currentTimeMillis();
        SharedPrefsHelper.putLongPref(decrypt_string.decrypt(new int[]{710,167,175,168,181,178}), now);
    }

    public static void markReported() {
        SharedPrefsHelper.putBooleanPref(decrypt_string.decrypt(new int[]{53737,129,136,128,135,142,134,142,141}), true);
    }

    private static void recordReportTime() {
        long now = System.currentTimeMillis();
        SharedPrefsHelper.putLongPref(decrypt_string.decrypt(new int[]{44842,75,90,90,117,67,68,89,94,75,70,70,79,78,117,94,67,71,79}), now);
    }

    private static ReportParams buildReportContext(ApkDownloadTask task) {
        return ReportParams.from(task.getAdInfo());
    }

    // Packs the per-task counters into one decimal number, one digit per counter.
    protected static int calculateScore(String clickUrl) {
        // An empty URL gives 0. Otherwise, e.g. units 1, tens 2, hundreds 0, thousands 3 and
        // typeFlag true give 1 + 20 + 0 + 3000 + 20000 = 23021; a counter above 9 spills into the
        // next digit.
        if (TextUtils.isEmpty(clickUrl)) {
            return 0;
        }
        ApkScoreInfo info = ApkStatsStore.get(clickUrl);
        int typeWeight = info.typeFlag ? 2 : 1;
        return info.units + (info.tens * 10) + (info.hundreds * 100) + (info.thousands * 1000) + (typeWeight * 10000);
    }

    public static void reportCountedEvent(int event, ApkDownloadTask task, int eventValue) {
        int score = calculateExtendedScore(task.getClickUrl());
        StatReporter.report(event, buildReportContext(task), Integer.valueOf(score), Integer.valueOf(eventValue), null);
    }

    public static void reportDailyState() {
        // hasRecentRecord is read before isWithinReportWindow, because the latter may reset a
        // stored count.
        int hasRecord = hasRecentRecord() ? 1 : 2;
        int inWindow = isWithinReportWindow() ? 1 : 2;
        int enabled = isReportEnabled() ? 1 : 2;
        int count = getDailyCount();
        if (count >= 100) {
            count = 100;
        }
        int[] iArr = {9200003};
        // Each flag is 1 for true and 2 for false, packed as three digits, e.g. true, false, true
        // gives (1*10 + 2)*10 + 1 = 121. The count is capped at 100.
        StatReporter.report(iArr[0], null, Integer.valueOf(((hasRecord * 10) + inWindow) * 10 + enabled), Integer.valueOf(count), null);
    }

    private static void reportUpdateCheck(ApkDownloadTask task, String clickUrl) {
        int[] iArr = {32729,184,169,178,170,176,174};
        int[] iArr2 = {56200};
        int[] iArr3 = {58731,6,24,12};
        int[] iArr4 = {7249,36,35,61};
        int[] iArr5 = {1653,5,30,18,59,20,24,16};
        int[] iArr6 = {24371,9};
        // Stops when the URL or the settings string is empty.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        String configStr = PluginManager.getInstance().getPluginSettings().getStringOrFallback(decrypt_string.decrypt(iArr), decrypt_string.decrypt(iArr2));
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        String pkgName = ApkFiles.resolveValue(PluginManager.getInstance().getAppContext(), clickUrl);
        String uriKey = decrypt_string.decrypt(iArr5);
        // When no package name resolves, value 0 and detail 1 are sent without an ad context; a
        // name equal to this plugin's own package is not reported.
        if (TextUtils.isEmpty(pkgName)) {
            ReportParams2 params = new ReportParams2();
            params.put(uriKey, task.getClickUrl());
            StatReporter.report(9200015, null, 0, 1, params);
            return;
        }
        if (TextUtils.equals(pkgName, PluginManager.getInstance().getPluginInfo().getPackageName())) {
            return;
        }
        int sourceType = 1;
        ReportParams context = buildReportContext(task);
        ReportParams2 params2 = new ReportParams2();
        params2.put(decrypt_string.decrypt(iArr3), pkgName);
        String iconUrl = task.getIconUrl();
        params2.put(decrypt_string.decrypt(iArr4), iconUrl);
        params2.put(uriKey, task.getClickUrl());
        boolean found = false;
        String[] blocked = ThirdPartyLauncher.getPackageNames();
        if (blocked != null && blocked.length > 0) {
            for (String name : blocked) {
                if (TextUtils.equals(name, pkgName)) {
                    found = true;
                    break;
                }
            }
            // A name found in ThirdPartyLauncher's list reports 2, 2. A non-empty list that does
            // not hold it changes the source type from 1 to 3.
            if (found) {
                StatReporter.report(9200015, context, 2, 2, params2);
                return;
            }
            sourceType = 3;
        }
        // The first pattern excludes names that contain it and the third excludes names it
        // contains. A split of only separators gives no patterns and ends the check.
        String[] patterns = configStr.split(decrypt_string.decrypt(iArr6));
        if (patterns != null && patterns.length > 0) {
            if (!TextUtils.isEmpty(patterns[0]) && pkgName.contains(patterns[0])) {
                return;
            }
            if (patterns.length > 2 && patterns[2].contains(pkgName)) {
                return;
            }
        } else {
            return;
        }
        // A package name equal to the click URL is reported as 4 in place of the source type.
        StatReporter.report(9200015, context, TextUtils.equals(pkgName, task.getClickUrl()) ? 4 : sourceType, 2, params2);
    }

    public static class ReportCallback implements ApkDownloadCallback {
        private final ApkDownloadCallback delegate;
        private final String taskId;
        private final ApkDownloadTask task;
        private final long startTime;

        public ReportCallback(ApkDownloadTask task, ApkDownloadCallback delegate) {
            this.delegate = delegate;
            this.task = task;
            this.taskId = task.getClickUrl();
            // The start time is taken when the wrapper is built, so the elapsed time below counts
            // from then.
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(int resultCode, String message, boolean isCancellation) {
            // The delegate gets every result before any reporting, and only result code 0 triggers
            // the success events.
            if (this.delegate != null) {
                this.delegate.onResult(resultCode, message, isCancellation);
            }
            if (resultCode == 0) {
                // The update check and its timestamp run only when this task extra is 0 or
                // missing.
                if (this.task.getIntExtra(decrypt_string.decrypt(new int[]{60751,46,63,63,28,59,32,61,42})) == 0) {
                    ApkReporter.recordReportTime();
                    ApkReporter.reportUpdateCheck(this.task, this.taskId);
                }
                ApkReporter.reportTaskWithCount(1100906, this.task);
                int[] iArr = {2030016};
                StatParams param = new StatParams(iArr[0]);
                // Whole seconds by integer division, e.g. 125,400 ms gives 125.
                param.setLongParam((System.currentTimeMillis() - this.startTime) / 1000);
                param.setAdInfo(ApkReporter.buildReportContext(this.task));
                StatReporter.report(param);
            }
        }

        @Override
        public boolean isActive() {
            // Without a delegate the wrapper always reports itself inactive.
            return this.delegate != null && this.delegate.isActive();
        }
    }
}
