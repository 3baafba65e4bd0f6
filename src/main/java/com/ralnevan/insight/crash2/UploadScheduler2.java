/*
 * Decides when stored exception records are uploaded and saves the bookkeeping, all through static
 * state. shouldUpload lazily loads per-module last-upload times from a properties cache file. It
 * says yes when that data is missing or unreadable, lacks a module EntityBuilder knows, or shows
 * that a module's ModuleConfig interval has passed. loadRecords hands a JSON record file to
 * ExceptionRecorder, markUploaded stamps modules in memory, and writeRecords saves records and
 * timestamps. checkAndUpload and scheduleCheck start UploadScheduler, the latter on TaskExecutor.
 */
package com.ralnevan.insight.crash2;

import android.util.Log;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.entity.EntityBuilder;
import com.ralnevan.insight.fileutil.FileUtils2;
import com.ralnevan.insight.fileutil.InsightLogger;
import com.ralnevan.insight.fileutil.InsightPaths;
import com.ralnevan.insight.runtime.ExceptionRecorder;
import com.ralnevan.insight.runtime.ModuleConfig;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UploadScheduler2 {
    /**
     * Maps a module name to its last mark time, stored as a decimal millis string; null until
     * first read or markUploaded.
     */
    private static Map<String, String> timestamps;
    private static File cacheDir;
    private static boolean loaded;
    private static boolean uploading;
    private static String moduleKey = "exception_modules";
    private static String logTag = "npth";

    /**
     * Example: with a 3600000 ms interval, a stamp of 1000 and now at 3601001, the gap 3600001
     * exceeds the interval, so the result is true.
     */
    static boolean shouldUpload(boolean force) {
        File cacheFile = getCacheFile();

        try {
            if (timestamps == null) {
                // Read only once; later calls reuse the in-memory map, so markUploaded changes
                // count without re-reading the file.
                timestamps = FileUtils2.readProperties(cacheFile);
            }

            if (timestamps == null) {
                timestamps = new HashMap<>();
                return true;
            } else if (timestamps.size() < EntityBuilder.getModuleCount()) {
                return true;
            } else {
                // Catches the case of an equal count but different names, such as stale entries
                // for modules no longer known.
                for (String moduleName : EntityBuilder.getModuleNames()) {
                    if (!timestamps.containsKey(moduleName)) {
                        return true;
                    }
                }

                long now = System.currentTimeMillis();
                boolean expired = false;

                // Every entry is checked. A value Long.decode cannot parse is logged and skipped,
                // so it does not count as expired.
                for (Map.Entry<String, String> entry : timestamps.entrySet()) {
                    try {
                        if (now - Long.decode(entry.getValue()) > ModuleConfig.getUploadInterval(entry.getKey())) {
                            expired = true;
                        }
                    } catch (Throwable e) {
                        InsightLogger.logThrowable(e);
                    }
                }

                InsightLogger.logInfo(expired ? decrypt_string.decrypt(new int[] {12159,28,16,17,25,22,24,95,12,23,16,10,19,27,95,29,26,95,10,15,27,30,11,26,27}) : decrypt_string.decrypt(new int[] {50816,227,239,238,230,233,231,160,243,232,239,245,236,228,160,238,239,244,160,226,229,160,245,240,228,225,244,229,228}));
                return expired;
            }
        } catch (Throwable e) {
            // Any unexpected failure returns true.
            Log.e(decrypt_string.decrypt(new int[] {49281,239,241,245,233}), decrypt_string.decrypt(new int[] {56275,182,161,161}), e);
            return true;
        }
    }

    static boolean isLoaded() {
        return loaded;
    }

    static boolean isUploading() {
        return uploading;
    }

    /**
     * uploading is set before the file check. A missing file returns without setting loaded, so
     * later calls try again. A parse failure passes null to ExceptionRecorder and also leaves
     * loaded false.
     */
    static void loadRecords() {
        if (!loaded) {
            uploading = true;
            File recordFile = new File(InsightPaths.getFilesDirPath(AppContext.getContext()), decrypt_string.decrypt(new int[] {10311,38,55,42,46,41,52,46,32,47,51,104,36,40,41,33,46,32,4,53,38,52,47,104,36,40,41,33,46,32,1,46,43,34}));
            if (!recordFile.exists()) {
                return;
            }

            JSONArray records;
            try {
                records = new JSONArray(FileUtils2.readText(recordFile));
                ExceptionRecorder.applyRecords(records, false);
                loaded = true;
            } catch (Throwable e) {
                ExceptionRecorder.applyRecords((JSONArray) null, false);
            }
        }
    }

    /**
     * Changes only the in-memory map; the cache file is updated when writeRecords runs.
     */
    public static void markUploaded(String module) {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }

        timestamps.put(module, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Records are applied before the decision, on the caller's thread.
     */
    public static void checkAndUpload() {
        loadRecords();
        if (shouldUpload(false)) {
            UploadScheduler.start();
        }

    }

    /**
     * Unlike checkAndUpload, this does not call loadRecords; only the check runs on the executor.
     */
    public static void scheduleCheck() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (shouldUpload(false)) {
                    UploadScheduler.start();
                }

            }
        });
    }

    /**
     * The File is resolved from the context once and reused by both reads and writes.
     */
    private static File getCacheFile() {
        if (cacheDir == null) {
            cacheDir = new File(InsightPaths.getFilesDirPath(AppContext.getContext()), decrypt_string.decrypt(new int[] {13183,30,15,18,22,17,12,22,24,23,11,80,28,16,17,25,22,24,60,13,30,12,23,80,28,16,17,25,22,24,54,17,9,30,19,22,27}));
        }

        return cacheDir;
    }

    /**
     * The two writes are independent: a RuntimeException while saving records still lets the
     * timestamps be saved, and any failure in either step is ignored.
     */
    public static void writeRecords(boolean force, JSONArray records) {
        try {
            String filesDir = InsightPaths.getFilesDirPath(AppContext.getContext());
            FileUtils2.writeJsonArray(new File(filesDir, decrypt_string.decrypt(new int[] {31411,210,195,222,218,221,192,218,212,219,199,156,208,220,221,213,218,212,240,193,210,192,219,156,208,220,221,213,218,212,245,218,223,214})), records, false);
        } catch (RuntimeException e) {
        }

        try {
            FileUtils2.writeProperties(getCacheFile(), timestamps);
        } catch (Throwable e) {
        }

    }

    /**
     * Clears memory only; the file keeps the old times until writeRecords. An empty map makes
     * shouldUpload return true whenever any module is known.
     */
    public static void clearRecords() {
        if (timestamps != null) {
            timestamps.clear();
        }
    }
}
