package com.uc.crashsdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;
import com.uc.crashsdk.net.CrashSender;
import com.uc.crashsdk.net.MessageDispatcher;
import com.uc.crashsdk.net.ReportController;
import com.uc.crashsdk.net.TaskRunnable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the SDK's background work: uploading the crash logs that wait in the crash-log folder,
 * gathering the crash counters and sending them to the crash-rate address, and following the
 * app's foreground state.
 */
public final class CrashDispatcher {
    private static final String TAG = "crashsdk";
    private static volatile boolean uploading;
    private static volatile String serverUrl;
    private static final Map<String, Map<Integer, Integer>> recordedCounts = new HashMap<>();
    private static BroadcastReceiver batteryReceiver;
    private static volatile int batteryLevel = -1;

    private CrashDispatcher() {
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isCrashing() {
        return CrashManager.isCrashing();
    }

    /**
     * Foreground state stays as it was once a crash is being handled.
     */
    public static boolean isStateUpdateDisabled() {
        return CrashManager.isCrashing();
    }

    /**
     * The report server can turn the SDK off for this device.
     */
    public static boolean isDisabled() {
        return !ReportController.isEnabled();
    }

    public static long getLogLevel() {
        return CrashManager.getLogLevel();
    }

    public static boolean isNativeDebug() {
        return getLogLevel() >= 3;
    }

    /**
     * This part of the report key.
     */
    public static byte[] getKeyPart() {
        return new byte[]{0, 0, 0, 0};
    }

    public static String getCacheDirPath() {
        return CrashFileUtils.getContext().getCacheDir().getAbsolutePath();
    }

    public static String getBuildChannel() {
        String channel = CrashSdkConfig.getChannel();
        return channel == null ? "" : channel;
    }

    /**
     * Paths and names changed, so the native side gets them again.
     */
    public static void refreshNativeConfig() {
        if (CrashStateManager.nativeEnabled) {
            CrashSdkConfig.syncBaseInfoToNative();
        }
    }

    /**
     * Work is skipped when it would block the main thread (synchronous) or outlive a crash being
     * handled (asynchronous).
     */
    public static boolean checkSkip(boolean sync, String what) {
        boolean skip = sync ? Looper.myLooper() == Looper.getMainLooper() : CrashManager.isCrashing();
        if (skip) {
            CrashLog.debug("skip " + what + (sync ? " on the main thread" : " while crashing"));
        }
        return skip;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void resetInternational() {
        serverUrl = null;
    }

    public static void printStatusCache(String status) {
        CrashLog.info(TAG, status);
    }

    /**
     * True while an upload pass runs.
     */
    public static boolean hasPending() {
        return uploading;
    }

    /**
     * Uploads every crash log waiting in the crash-log folder; a log is deleted once the server
     * took it, and copied to the backup folder first when backups are on. Asynchronous calls run
     * the pass on the worker thread.
     */
    public static void processPending(boolean sync) {
        if (!sync) {
            MessageDispatcher.post(0, new TaskRunnable(301));
            return;
        }
        synchronized (CrashDispatcher.class) {
            if (uploading) {
                return;
            }
            uploading = true;
        }
        try {
            File[] logs = new File(CrashSdkConfig.getCrashLogsPath()).listFiles();
            String url = CrashManager.getUploadUrl();
            if (logs == null || CrashFileUtils.isEmpty(url)) {
                return;
            }
            for (File log : logs) {
                if (!log.isFile()) {
                    continue;
                }
                File toSend = CrashCallbacks.beforeUploadLog(log);
                if (toSend == null || !toSend.isFile()) {
                    continue;
                }
                if (!CrashSender.uploadFile(toSend, toSend.getName(), url)) {
                    continue;
                }
                if (CrashSdkConfig.isBackupLogs()) {
                    new File(CrashSdkConfig.getLogsBackupPath()).mkdirs();
                    CrashFileUtils.writeFileBytes(new File(CrashSdkConfig.getLogsBackupPath(), log.getName()),
                            CrashFileUtils.readFileBytes(log));
                }
                toSend.delete();
                log.delete();
            }
        } finally {
            uploading = false;
        }
    }

    /**
     * Keeps a counter taken out of a counter file until the next send.
     */
    public static void recordCount(String owner, int key, int count) {
        synchronized (recordedCounts) {
            Map<Integer, Integer> counts = recordedCounts.get(owner);
            if (counts == null) {
                counts = new HashMap<>();
                recordedCounts.put(owner, counts);
            }
            Integer old = counts.get(key);
            counts.put(key, (old == null ? 0 : old) + count);
        }
    }

    /**
     * Hands the stored statistics to the client, then sends the recorded counters, one
     * "owner,key,count" line each, to the crash-rate address. They are kept when the send fails.
     */
    public static void finishProcessing(boolean sync) {
        if (!sync) {
            MessageDispatcher.post(0, new TaskRunnable(302));
            return;
        }
        CrashFileManager.processStoredFiles(false);
        String url = serverUrl != null ? serverUrl : CrashSdkConfig.getCrashRateUploadUrl();
        if (!CrashSdkConfig.isEnableStatReport() || CrashFileUtils.isEmpty(url)) {
            return;
        }
        // The counters are taken out before the send, so counts recorded during it stay for the
        // next one; a failed send puts the taken ones back.
        Map<String, Map<Integer, Integer>> sent;
        synchronized (recordedCounts) {
            sent = new HashMap<>(recordedCounts);
            recordedCounts.clear();
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Map<Integer, Integer>> owner : sent.entrySet()) {
            for (Map.Entry<Integer, Integer> count : owner.getValue().entrySet()) {
                body.append(owner.getKey()).append(',').append(count.getKey()).append(',')
                        .append(count.getValue()).append('\n');
            }
        }
        if (body.length() == 0) {
            return;
        }
        if (CrashSender.postBytes(url, body.toString().getBytes(StandardCharsets.UTF_8)) == null) {
            for (Map.Entry<String, Map<Integer, Integer>> owner : sent.entrySet()) {
                for (Map.Entry<Integer, Integer> count : owner.getValue().entrySet()) {
                    recordCount(owner.getKey(), count.getKey(), count.getValue());
                }
            }
        }
    }

    public static void enableStatReport() {
        finishProcessing(false);
    }

    /**
     * The first time the app comes forward, the report check and the delayed counter start are
     * scheduled.
     */
    public static void onFirstForeground() {
        ReportController.scheduleReport();
        CrashFileManager.scheduleInitDelayed();
    }

    /**
     * Back after a long time in the background: the report check runs again.
     */
    public static void onResumeFromBackground() {
        ReportController.scheduleReport();
    }

    public static void onForegroundChanged(boolean foreground) {
        setMonitorBattery(foreground);
    }

    static int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * With battery monitoring on, the level is followed while the app is in the foreground.
     */
    public static synchronized void setMonitorBattery(boolean foreground) {
        Context context = CrashFileUtils.getContext();
        boolean monitor = foreground && CrashSdkConfig.isMonitorBattery();
        if (monitor && batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                }
            };
            context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else if (!monitor && batteryReceiver != null) {
            context.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * 301 uploads the waiting logs, 302 sends the counters, 303 runs the whole maintenance pass.
     */
    public static void executeTask(int code, Object[] args) {
        switch (code) {
            case 301:
                processPending(true);
                break;
            case 302:
                finishProcessing(true);
                break;
            case 303:
                CrashFileManager.runMaintenance(true);
                break;
            default:
                CrashLog.nativeError(TAG, "unknown dispatcher task " + code);
        }
    }

    /**
     * No dispatcher check is defined; any code that arrives is logged.
     */
    public static boolean evaluateTask(int code, Object[] args) {
        CrashLog.nativeError(TAG, "unknown dispatcher check " + code);
        return false;
    }
}
