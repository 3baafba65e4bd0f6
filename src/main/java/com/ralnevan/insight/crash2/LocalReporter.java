package com.ralnevan.insight.crash2;

import android.content.Context;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.fileutil.BitFlags;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.library.SoLibraryManager;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.RuntimeLogger;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each report is first written to a file in the log dir and then recorded through DebugState. The
 * file is deleted only after the record write succeeds, so a failed write leaves it on disk.
 */
public class LocalReporter {
    private volatile Context context;

    private static volatile LocalReporter instance;

    private LocalReporter(Context context) {
        this.context = context;
    }

    /**
     * Created lazily from the application context.
     */
    public static LocalReporter getInstance() {
        if (instance == null) {
            instance = new LocalReporter(AppContext.getContext());
        }
        return instance;
    }

    public void writeReport(JSONObject jsonObject) {
        // Null or empty JSON is ignored without writing anything.
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }

        try {
            String reportUrl = DebugState.newKey();
            File file = new File(InsightPaths.getLogDir(context), InsightPaths.getFormattedTag());
            FileUtils2.writeJsonFile(file, file.getName(), reportUrl, jsonObject, DebugState.shouldCompress());
            if (DebugState.writeRecord(reportUrl, jsonObject.toString()).isSuccess()) {
                FileUtils2.deleteRecursively(file);
            }
        } catch (Throwable e) {
            InsightLogger.logWarnThrowable(e);
        }
    }

    public void writeAnrReport(JSONObject traceJson, long timeStamp, boolean writeLog) {
        if (traceJson == null || traceJson.length() <= 0) {
            return;
        }

        try {
            String reportUrl = DebugState.cacheKey();
            // The file name is derived from the timestamp. This file is written even when the
            // early return below stops the record.
            File file = new File(InsightPaths.getLogDir(context), AppContext.createCrashDirName(timeStamp, CrashType.ANR, false, false));
            FileUtils2.writeJsonFile(file, file.getName(), reportUrl, traceJson, DebugState.shouldCompress());
            if (writeLog) {
                // While uploads are stopped, the report exists only as the file written above.
                if (Npth.isStopUpload()) {
                    return;
                }
                // These fields are added after the file write, so the file copy lacks them and
                // only the record carries them.
                traceJson.put(decrypt_string.decrypt(new int[]{63885, 248, 253, 225, 226, 236, 233, 210, 254, 238, 232, 227, 232}), decrypt_string.decrypt(new int[]{40505, 93, 80, 75, 92, 90, 77}));
                traceJson.put(decrypt_string.decrypt(new int[]{2903, 52, 37, 54, 36, 63, 8, 34, 34, 62, 51}), file.getName());
                BitFlags.stamp(traceJson);

                // Attach the log directories of the other processes
                File[] requiredLogs;
                if (ExceptionRecorder.isUploadEnabled()) {
                    Map<String, RuntimeLogger.LogEntry> processLogDirs = RuntimeLogger.readLogs(timeStamp, decrypt_string.decrypt(new int[]{31400, 201, 198, 218, 247, 220, 218, 201, 203, 205}));
                    // The two last slots are reserved for the crash-tag dir and the runtime log.
                    // The current process is skipped, which leaves null slots. Example: 3
                    // processes including this one gives length 5 with slots 0 and 1 filled, slot
                    // 2 null, and slots 3 and 4 set below.
                    requiredLogs = new File[processLogDirs.size() + 2];
                    int index = 0;
                    for (Map.Entry<String, RuntimeLogger.LogEntry> entry : processLogDirs.entrySet()) {
                        if (!entry.getKey().equals(ProcessUtils.getProcessName(context))) {
                            requiredLogs[index++] = InsightPaths.getNamedDir(context, entry.getValue().dirName);
                        }
                    }
                } else {
                    requiredLogs = new File[2];
                }

                requiredLogs[requiredLogs.length - 1] = InsightPaths.getNamedDir(context, AppContext.getCrashTag());
                requiredLogs[requiredLogs.length - 2] = RuntimeLogger.readLog(timeStamp);

                //写入记录
                if (DebugState.writeRecordWithFiles(reportUrl,
                        traceJson.toString(), requiredLogs).isSuccess()) {
                    FileUtils2.deleteRecursively(file);
                    // The temp dir is removed only when Npth reports no crash.
                    if (!Npth.hasCrash()) {
                        FileUtils2.deleteRecursively(InsightPaths.getTempDirOf(AppContext.getContext()));
                    }
                }
            }
        } catch (Throwable e) {
            InsightLogger.logWarnThrowable(e);
        }
    }

    public boolean writeJavaReport(long timeStamp, JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return false;
        }

        try {
            String reportUrl = DebugState.cacheKey();
            File file = new File(InsightPaths.getLogDir(context), InsightPaths.getPrefixedName(AppContext.getSessionTag()));
            // This path decides on encryption through shouldEncrypt, while the other writers use
            // shouldCompress.
            FileUtils2.writeJsonFile(file, file.getName(), reportUrl, jsonObject, DebugState.shouldEncrypt());
            // Put after the file write, so only the record carries this field.
            jsonObject.put(decrypt_string.decrypt(new int[]{55383, 34, 39, 59, 56, 54, 51, 8, 36, 52, 50, 57, 50}), decrypt_string.decrypt(new int[]{29216, 68, 73, 82, 69, 67, 84}));
            BitFlags.stamp(jsonObject);
            if (DebugState.writeRecordDirect(reportUrl, jsonObject.toString()).isSuccess()) {
                FileUtils2.deleteRecursively(file);
                return true;
            }
            return false;
        } catch (Throwable e) {
            InsightLogger.logWarnThrowable(e);
            return false;
        }
    }

    /**
     * Records the report with the logcat, native, runtime-log and library-dir files attached. No
     * local file copy is kept, and any failure returns false.
     */
    public boolean writeReportWithFiles(JSONObject jsonObject, File logcatFile, File nativeFile) {
        try {
            String reportUrl = DebugState.newTempKey();
            BitFlags.stamp(jsonObject);
            if (DebugState.writeRecordWithFiles(reportUrl,
                    jsonObject.toString(), logcatFile, nativeFile,
                    RuntimeLogger.readLog(System.currentTimeMillis()),
                    new File(SoLibraryManager.getBaseDir())).isSuccess()) {
                return true;
            }
        } catch (Throwable e) {
            InsightLogger.logWarnThrowable(e);
        }
        return false;
    }

    public void writeReportAsync(final JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }

        // Runs on the timer thread. The record result is ignored, and the caller's JSON object is
        // modified by the put.
        TaskExecutor.getTimer().post(new Runnable() {
            @Override
            public void run() {
                String reportUrl = DebugState.cacheKey();
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{57578, 159, 154, 134, 133, 139, 142, 181, 153, 137, 143, 132, 143}), decrypt_string.decrypt(new int[]{8618, 206, 195, 216, 207, 201, 222}));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                DebugState.writeRecordDirect(reportUrl, jsonObject.toString());
            }
        });
    }
}
