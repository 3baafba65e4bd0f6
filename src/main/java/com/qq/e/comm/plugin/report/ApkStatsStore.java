package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.install.ApkScoreInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stats of each app download, by key (click URL or package name), kept for the life of the
 * process, and the events that report them with the task's ad context.
 */
public class ApkStatsStore {
    private static final Map<String, ApkScoreInfo> STATS = new ConcurrentHashMap<String, ApkScoreInfo>();

    protected ApkStatsStore() {
    }

    /** The key's stats, made empty on first use; a null key gets stats that are not kept. */
    public static ApkScoreInfo get(String key) {
        if (key == null) {
            return new ApkScoreInfo();
        }
        ApkScoreInfo info = STATS.get(key);
        if (info == null) {
            info = new ApkScoreInfo();
            ApkScoreInfo previous = ((ConcurrentHashMap<String, ApkScoreInfo>) STATS).putIfAbsent(key, info);
            if (previous != null) {
                info = previous;
            }
        }
        return info;
    }

    public static ApkScoreInfo getStatParams(String key) {
        return get(key);
    }

    public static ApkScoreInfo getInfo(String key) {
        return get(key);
    }

    public static ApkScoreInfo getScoreInfo(String key) {
        return get(key);
    }

    /** Keeps the download's final status with the task's stats. */
    public static void reportResult(int status, ApkDownloadTask task) {
        if (task != null) {
            get(task.getClickUrl()).statusCode = status;
        }
    }

    private static void report(int event, ApkDownloadTask task, Integer value, Integer code) {
        ReportParams context = ReportParams.from(task == null ? null : task.getAdInfo());
        StatReporter.report(event, context, value, code, get(task == null ? null : task.getClickUrl()).toParams());
    }

    public static void report(int event, ApkDownloadTask task) {
        report(event, task, null, null);
    }

    public static void recordTaskEvent(int event, ApkDownloadTask task, int value) {
        report(event, task, value, null);
    }

    public static void recordStat(int event, ApkDownloadTask task, int value, int code) {
        report(event, task, value, code);
    }

    public static void recordTaskEventWithCode(int event, ApkDownloadTask task, int value, int code) {
        report(event, task, value, code);
    }

    public static void reportDetail(int event, ApkDownloadTask task, int value, int code) {
        report(event, task, value, code);
    }

    public static void reportCountedEventWithExtra(int event, ApkDownloadTask task, int value, int code) {
        report(event, task, value, code);
    }

    /** A phase of the install flow, with the time it took. */
    public static void record(int event, ApkDownloadTask task, long startTime) {
        int elapsed = startTime > 0 ? (int) (System.currentTimeMillis() - startTime) : 0;
        report(event, task, elapsed, null);
    }

    public static void recordPhaseEvent(int event, int value, ReportParams context) {
        StatReporter.report(event, context, value, null, null);
    }

    public static void recordPhaseEventWithCode(int event, int value, int code, ReportParams context) {
        StatReporter.report(event, context, value, code, null);
    }
}
