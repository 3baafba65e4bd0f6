package com.uc.crashsdk;

import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;
import com.uc.crashsdk.net.FileCodec;
import com.uc.crashsdk.net.SessionTracker;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's handler of uncaught Java exceptions. It writes one crash log into the crash-log folder,
 * compresses it when zipping is on, counts the crash, tells the client and, with synchronous
 * upload on, sends it before the process goes on to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Counter id of Java crashes in the counter files.
     */
    static final int JAVA_CRASH_KEY = 3;
    private static volatile CrashHandler instance;
    private static int pendingCrashes;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void install() {
        if (instance != null) {
            return;
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        instance = new CrashHandler(current);
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    /**
     * The owner written into the counter files: this process.
     */
    static String getHandler() {
        return CrashDispatcher.getProcessName();
    }

    /**
     * Adds the crashes counted since the last flush to the counter file.
     */
    public static void flush() {
        int count;
        synchronized (CrashHandler.class) {
            count = pendingCrashes;
            pendingCrashes = 0;
        }
        if (count > 0) {
            CrashFileManager.addCount(JAVA_CRASH_KEY, count);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        boolean first = !CrashManager.isCrashing();
        CrashManager.markCrashing();
        try {
            if (first && !CrashSdkConfig.isOmitJavaCrash()) {
                handle(thread, throwable);
            }
        } catch (Throwable t) {
            CrashFileUtils.handleException(t);
        } finally {
            if (CrashSdkConfig.isCallJavaDefaultHandler() && previous != null && previous != this) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }

    private void handle(Thread thread, Throwable throwable) {
        String processName = CrashDispatcher.getProcessName();
        File log = writeLog(thread, throwable, processName);
        synchronized (CrashHandler.class) {
            pendingCrashes++;
        }
        flush();
        if (log == null) {
            return;
        }
        String path = log.getAbsolutePath();
        if (CrashSdkConfig.isZipLog()) {
            String zipped = FileCodec.writeXorFile(path, CrashSdkConfig.getZippedLogExtension(), true);
            if (!zipped.equals(path)) {
                log.delete();
                path = zipped;
            }
        }
        CrashCallbacks.notifyLogGenerated(path, processName, CrashSdkConfig.getJavaCrashLogFileName());
        if (CrashSdkConfig.isSyncUploadLogs()) {
            CrashDispatcher.processPending(true);
        }
    }

    /**
     * The log is named process tag, time and the Java log name.
     */
    static File writeLog(Thread thread, Throwable throwable, String processName) {
        if (!CrashStateManager.ensureSecondaryDir()) {
            return null;
        }
        long now = System.currentTimeMillis();
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        StringBuilder text = new StringBuilder();
        text.append("Process: ").append(processName).append('\n')
                .append("Thread: ").append(thread == null ? "" : thread.getName()).append('\n')
                .append("Time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now)))
                .append('\n')
                .append("Version: ").append(AppConfig.getVersionInfo()).append('\n')
                .append("Session: ").append(SessionTracker.getSessionId()).append('\n')
                .append("Tag: ").append(CrashStateManager.getCustomTag()).append('\n')
                .append('\n').append(trace);
        String limited = text.toString();
        int max = CrashSdkConfig.getLogMaxBytesLimit();
        if (max > 0 && limited.length() > max) {
            limited = limited.substring(0, max);
        }
        File file = new File(CrashSdkConfig.getCrashLogsPath(), CrashStateManager.getProcessTag() + "_" + now + "_"
                + CrashSdkConfig.getJavaCrashLogFileName() + ".log");
        if (!CrashFileUtils.writeFile(file, limited)) {
            CrashLog.nativeError("crashsdk", "cannot write " + file);
            return null;
        }
        return file;
    }
}
