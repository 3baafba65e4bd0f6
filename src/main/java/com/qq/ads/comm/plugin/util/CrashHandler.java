/*
 * Installs a process-wide uncaught-exception handler a short while after scheduleInstall is
 * called, and chains it to whatever default handler was there before. On a crash, saveCrashLog may
 * write the stack trace to a file under the app cache directory, and it bumps a SharedPreferences
 * counter when the crash comes soon after scheduling. The next time installHandler runs,
 * reportPreviousCrash reads that file, deletes it and reports it. lastScheduleTime is the state
 * shared between scheduling and the crash-time check, and reportError sends non-fatal throwables
 * straight to StatReporter.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.crashreport.CrashReporter;
import com.qq.e.comm.plugin.identity.provider.IdentifierProvider;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CrashHandler {
    /**
     * Zero until scheduleInstall runs, so a crash before any scheduling gives a huge elapsed time
     * and is never counted.
     */
    private static long lastScheduleTime;

    /**
     * Returns null when the directory is absent and cannot be created; otherwise it returns a path
     * whose file may not exist yet.
     */
    private static File getCrashLogFile() {
        File file = new File(PluginManager.getInstance().getAppContext().getCacheDir(),
            decrypt_string.decrypt(new int[]{37553, 214, 213, 197, 238, 210, 195, 208, 194, 217}));
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return new File(file, decrypt_string.decrypt(new int[]{34265, 186, 171, 184, 170, 177}));
    }

    /**
     * The throwable must be non-null because getMessage is called on it directly; a null message
     * is passed through as the value.
     */
    public static void reportError(Throwable throwable) {
        ReportParams2 reportParams2 = new ReportParams2();
        reportParams2.put(decrypt_string.decrypt(new int[]{8464, 116, 113, 100, 113}), throwable.getMessage());
        reportParams2.put(decrypt_string.decrypt(new int[]{36618, 103, 121, 109}), Log.getStackTraceString(throwable));
        StatReporter.reportEvent(9730000, new ReportParams(), 0, reportParams2);
        Logger2.logError(decrypt_string.decrypt(new int[]{26899, 97, 118, 99, 124, 97, 103, 80, 114, 102, 116, 123, 103, 86, 107, 112, 118, 99, 103, 122, 124, 125}), throwable);
    }

    public static void scheduleInstall() {
        // A setting that is missing reads as 0, so the handler is only installed when the setting
        // is explicitly nonzero.
        if (PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{61490, 64, 87, 81, 87}), 0) == 0) {
            return;
        }
        // Recorded before scheduling so that the startup-crash window in saveCrashLog is measured
        // from this call.
        lastScheduleTime = System.currentTimeMillis();
        // The 1000 ms scheduling delay plus the 1000 ms sleep install the handler about 2 s after
        // the call, on a pool thread. Only a crash between about 2 s and 3 s is both caught and
        // counted; for example, a crash at 2500 ms passes 2500 <= 3000, while one at 3500 ms does
        // not.
        ThreadPools.scheduledPool.schedule(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SystemClock.sleep(1000L);
                installHandler();
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    private static void saveCrashLog(Throwable throwable) {
        File crashLogFile = getCrashLogFile();
        if (crashLogFile != null) {
            String stackTraceString = Log.getStackTraceString(throwable);
            // Only traces containing a particular substring are written. The crash count below
            // does not depend on this, though it does need a resolvable log path.
            if (!TextUtils.isEmpty(stackTraceString) && stackTraceString.contains(decrypt_string.decrypt(new int[]{27363, 128, 140, 142, 205, 146, 146, 205, 134}))) {
                FileUtils2.writeTextQuietly(crashLogFile, stackTraceString);
            }
            // A crash within 3 seconds of scheduling the handler counts as a startup crash
            if (System.currentTimeMillis() - lastScheduleTime <= 3000) {
                recordCrashCount();
            }
        }
    }

    private static void installHandler() {
        // Captured before replacement so the new handler can delegate to it. A second install
        // wraps the first one, so saveCrashLog would run once per layer.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override // java.lang.Thread.UncaughtExceptionHandler
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The crash is saved locally and passed to CrashReporter before delegating,
                // because the default handler usually ends the process.
                CrashHandler.saveCrashLog(throwable);
                CrashReporter.onCrash(thread, throwable);
                Thread.UncaughtExceptionHandler uncaughtExceptionHandler = defaultUncaughtExceptionHandler;
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, throwable);
                    return;
                }
                // With no earlier handler to delegate to, the process is ended here so that it
                // does not keep running after an uncaught exception.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        // A log left by an earlier run is reported and saved crashes are uploaded only after the
        // new handler is in place, all on the pool thread.
        reportPreviousCrash();
        CrashReporter.uploadSaved();
    }

    private static void reportPreviousCrash() {
        File crashLogFile = getCrashLogFile();
        if (crashLogFile != null && crashLogFile.exists()) {
            String readFileAsString = FileUtils2.readFileAsString(crashLogFile);
            // The file is deleted before its content is checked, so an empty file is dropped
            // silently and any log is reported at most once.
            crashLogFile.delete();
            if (!TextUtils.isEmpty(readFileAsString)) {
                Logger2.log(decrypt_string.decrypt(new int[]{57538, 176, 167, 178, 173, 176, 182, 226, 161, 176, 163, 177, 170, 226}) + readFileAsString);
                ReportParams2 reportParams2 = new ReportParams2();
                reportParams2.put(decrypt_string.decrypt(new int[]{26575, 162, 188, 168}), readFileAsString);
                // The device identifier is attached so the previous crash can be tied to this
                // installation.
                reportParams2.put(decrypt_string.decrypt(new int[]{29291, 10, 17, 15}), IdentifierProvider.getInstance().getIdentifier(PluginManager.getInstance().getAppContext()));
                StatReporter.reportEvent(9120017, new ReportParams(), 0, reportParams2);
            }
        }
    }

    private static void recordCrashCount() {
        Logger2.log(decrypt_string.decrypt(new int[]{49495, 36, 54, 33, 50, 119, 36, 35, 54, 37, 35, 119, 52, 37, 54, 36, 63}));
        SharedPreferences sharedPreferences = PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{65511, 148, 147, 134, 149, 147, 184, 132, 149, 134, 148, 143}), Context.MODE_PRIVATE);
        String key = decrypt_string.decrypt(new int[]{19097, 250, 235, 248, 234, 241, 198, 250, 246, 236, 247, 237});
        // The counter is read, incremented (0 becomes 1 on the first counted crash) and written
        // with commit, which writes synchronously because the process is about to die.
        sharedPreferences.edit().putInt(key, sharedPreferences.getInt(key, 0) + 1).commit();
    }
}
