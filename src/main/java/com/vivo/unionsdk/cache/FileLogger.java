/*
 * Appends log entries to a session file in a subdirectory of the public Downloads folder, doing
 * every write on one background HandlerThread. startSession starts that thread, creates its
 * Handler and sets a file name built from the current time. The level methods post entries to that
 * handler, and writeEntry opens or reuses a shared appending stream, adds a device-info header
 * when the file is new, then writes and flushes the formatted line. exportLogFile separately
 * writes only the device-info block to a per-package file on a worker thread, replacing earlier
 * content.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager;
import com.vivo.unionsdk.dynamic.client.internal.HostContext;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.report.DeviceInfoManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Write log file.
 */
public class FileLogger {
    /**
     * Name of the current session file, unset until startSession runs; writeEntry drops entries
     * while it is empty. The AtomicReference lets callers' threads set it and the log thread read
     * it consistently.
     */
    private static final AtomicReference<String> logFileName = new AtomicReference<String>();
    /**
     * Entries are processed here one at a time in posting order, so the shared stream and writer
     * are used from this thread only.
     */
    private static final HandlerThread logThread = new HandlerThread(decrypt_string.decrypt(new int[]{58303, 233, 224, 234, 209, 214, 208, 209, 243, 208, 216, 235, 215, 205, 218, 222, 219}));
    /**
     * Stays null until startSession; posting to a null handler throws inside enqueue and is
     * swallowed, so entries logged before a session starts are lost.
     */
    private static Handler logHandler = null;
    /**
     * The stream and writer stay open across entries; logStreamFileName records which file they
     * belong to, so a new session name forces a reopen.
     */
    private static FileOutputStream logStream = null;
    private static BufferedWriter logWriter = null;
    private static String logStreamFileName = null;

    /**
     * Hands the write to the log thread so callers never wait on file I/O; any failure, in posting
     * or in writing, is swallowed so logging cannot throw into the caller.
     */
    private static void enqueue(final String level, final String tag, final String msg, final Throwable throwable) {
        try {
            logHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeEntry(level, tag, msg, throwable);
                    } catch (Throwable e) {
                        // Ignore.
                    }
                }
            });
        } catch (Throwable e) {
            // Ignore.
        }
    }

    private static void writeEntry(String level, String tag, String msg, Throwable throwable) {
        if (TextUtils.isEmpty(logFileName.get())) {
            return;
        }

        // Creation failure from mkdirs is not checked here; it surfaces when the stream is opened
        // below, and that error is printed and the entry is dropped.
        String externalPublicStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String fullLogDirectory = decrypt_string.decrypt(new int[]{62014, 72, 87, 72, 81, 75, 80, 87, 81, 80});

        File extpath = new File(externalPublicStorage, fullLogDirectory);
        if (!extpath.exists()) {
            extpath.mkdirs();
        }
        try {
            File logFile = new File(extpath, logFileName.get());
            // Must be read before the stream is opened, because opening in append mode creates the
            // file and exists() would then always be true, so no header would ever be written.
            boolean fileIfExists = logFile.exists();
            // Reopens when nothing is open yet or the session name changed, for example after a
            // later startSession with a different timestamp; the old writer and stream are closed
            // first.
            if (logStream == null || logWriter == null || !logFile.getName().equals(logStreamFileName)) {
                FileUtils.closeQuietly(logWriter);
                FileUtils.closeQuietly(logStream);
                logWriter = null;
                logStream = null;
                // Append log.
                logStream = new FileOutputStream(logFile, true);
                logWriter = new BufferedWriter(new OutputStreamWriter(logStream));
                logStreamFileName = logFile.getName();
            }
            // A new log file starts with the device info header.
            if (!fileIfExists) {
                // The header needs the host context; without one the new file starts with plain
                // entries, and header errors are ignored so the entry itself is still written.
                Context appCtx = HostContext.getContext();
                if (appCtx != null) {
                    try {
                        writeDeviceInfo(appCtx, logWriter);
                        logWriter.write(decrypt_string.decrypt(new int[]{4357, 15}));
                    } catch (Throwable e) {
                        // Ignore.
                    }
                }
            }
            logWriter.write(LOG.formatLog(level, tag, msg, throwable));
            // Flushing every entry gets it into the file even if the process dies soon after, at
            // the cost of one write per entry.
            logWriter.flush();
        } catch (Throwable thrown) {
            thrown.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: the thread is started and the handler created only once, but each
     * call sets a new file name from a prefix, the formatted current time and a suffix. getLooper
     * waits until the started thread has its looper ready.
     */
    public static void startSession() {
        try {
            if (!logThread.isAlive()) {
                logThread.start();
            }
            if (logHandler == null) {
                logHandler = new Handler(logThread.getLooper());
            }
            logFileName.set(decrypt_string.decrypt(new int[]{39340, 192, 195, 203, 243, 218, 197, 218, 195, 217, 194, 197, 195, 194, 243}) + LOG.sDateFormat.format(System.currentTimeMillis()) + decrypt_string.decrypt(new int[]{44245, 251, 161, 173, 161}));
        } catch (Throwable thrown) {
            // Ignore.
        }
    }

    /**
     * Device info will be collected for each new session.
     */
    private static void writeDeviceInfo(Context appCtx, BufferedWriter logWriter) throws IOException {
        // Shared by the session header and exportLogFile; it writes to whatever writer it is given
        // and lets IOException reach the caller, and both callers catch it.
        String deviceId = DeviceInfoManager.getInstance(appCtx).getDeviceId();
        String deviceName = Device.getProductName();

        logWriter.write(decrypt_string.decrypt(new int[]{40797, 48, 60, 51, 40, 59, 60, 62, 41, 40, 47, 56, 47, 103, 125}) + Build.MANUFACTURER);
        logWriter.write(decrypt_string.decrypt(new int[]{41077, 5, 7, 26, 17, 0, 22, 1, 59, 20, 24, 16, 79, 85}) + deviceName + decrypt_string.decrypt(new int[]{61071, 133}));
        logWriter.write(decrypt_string.decrypt(new int[]{26329, 169, 184, 186, 178, 184, 190, 188, 151, 184, 180, 188, 227, 249}) + appCtx.getPackageName() + decrypt_string.decrypt(new int[]{61071, 133}));
        logWriter.write(decrypt_string.decrypt(new int[]{6585, 222, 216, 212, 220, 239, 220, 203, 202, 208, 214, 215, 250, 214, 221, 220, 131, 153}) + Helpers.getAppVersionCode(appCtx, appCtx.getPackageName()));
        logWriter.write(decrypt_string.decrypt(new int[]{497, 150, 144, 156, 148, 167, 148, 131, 130, 152, 158, 159, 191, 144, 156, 148, 203, 209}) + Helpers.getAppVersionName(appCtx, appCtx.getPackageName()));
        logWriter.write(decrypt_string.decrypt(new int[]{57343, 138, 140, 154, 141, 182, 155, 197, 223}) + deviceId + decrypt_string.decrypt(new int[]{61071, 133}));
        logWriter.write(decrypt_string.decrypt(new int[]{51155, 187, 188, 160, 167, 133, 182, 161, 160, 186, 188, 189, 233, 243}) + DynamicClientManager.getInstance().getSdkVersion() + decrypt_string.decrypt(new int[]{61071, 133}));
        logWriter.write(decrypt_string.decrypt(new int[]{34044, 159, 137, 142, 142, 153, 146, 136, 170, 153, 142, 143, 149, 147, 146, 198, 220, 200, 210, 196, 210, 203, 210, 204, 246}));
        // The header ends with the time it was written, formatted the same way as the session file
        // name.
        logWriter.write(decrypt_string.decrypt(new int[]{44769, 130, 148, 147, 147, 132, 143, 149, 181, 136, 140, 132, 219, 193}) + LOG.sDateFormat.format(new Date()));
    }

    /**
     * The four level methods differ only in the level string they pass; each only queues the entry
     * and returns at once.
     */
    public static void error(String TAG, String msg, Throwable e) {
        enqueue(decrypt_string.decrypt(new int[]{2429, 56}), TAG, msg, e);
    }

    public static void warning(String TAG, String msg, Throwable e) {
        enqueue(decrypt_string.decrypt(new int[]{36815, 134}), TAG, msg, e);
    }

    public static void info(String TAG, String msg, Throwable e) {
        enqueue(decrypt_string.decrypt(new int[]{18324, 195}), TAG, msg, e);
    }

    public static void debug(String TAG, String msg, Throwable e) {
        enqueue(decrypt_string.decrypt(new int[]{45779, 151}), TAG, msg, e);
    }

    /**
     * Does nothing without a context or when DynamicShortcutManager reports disabled; it needs no
     * active session and uses its own stream, separate from the session writer.
     */
    public static void exportLogFile(final Context appCtx) {
        if (appCtx == null) {
            return;
        }
        if (!DynamicShortcutManager.getInstance().getEnabled()) {
            return;
        }
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    String externalPublicStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    String fullLogDirectory = decrypt_string.decrypt(new int[]{46705, 7, 24, 7, 30, 4, 31, 24, 30, 31});

                    File extpath = new File(externalPublicStorage, fullLogDirectory);
                    if (!extpath.exists()) {
                        extpath.mkdirs();
                    }

                    FileOutputStream logStream = null;
                    BufferedWriter logWriter = null;
                    try {
                        String logFileName = decrypt_string.decrypt(new int[]{39937, 101, 100, 119, 104, 98, 100, 72, 111, 103, 110, 94}) + appCtx.getPackageName() + decrypt_string.decrypt(new int[]{12992, 238, 180, 184, 180});
                        File logFile = new File(extpath, logFileName);
                        // Opened without append, so each export replaces the previous file for
                        // this package.
                        logStream = new FileOutputStream(logFile, false);
                        logWriter = new BufferedWriter(new OutputStreamWriter(logStream));
                        writeDeviceInfo(appCtx, logWriter);
                    } finally {
                        // Runs even if writeDeviceInfo throws; closing the writer first flushes
                        // its buffered text into the stream before the stream is closed.
                        FileUtils.closeQuietly(logWriter);
                        FileUtils.closeQuietly(logStream);
                    }
                } catch (Throwable thrown) {
                    // Ignore.
                }
            }
        });
    }
}
