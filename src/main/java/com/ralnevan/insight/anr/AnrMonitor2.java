/*
 * Captures ANR details for the current process from one of two sources and throttles how often a
 * result is returned. captureAnrTrace first waits for a process error state for the given pid
 * through ProcessUtils and, if it belongs to this process and differs from the last one, formats
 * it with AnrInfoFormatter. Otherwise it takes the text last stored by the FileObserver that
 * startTraceWatch installs, whose callback turns each written or moved-in file into trace text.
 * Static fields share the last report time, last error state, pending trace and a from-cache flag
 * across calls; buildMainThreadStack separately snapshots the main thread's stack into JSON.
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.TraceResultCallback;
import com.ralnevan.insight.fileutil.BitFlags;
import com.ralnevan.insight.fileutil.ProcessUtils;
import com.ralnevan.insight.fileutil.StackTraceUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AnrMonitor2 {

    /**
     * Uptime in milliseconds of the last returned result, or -1 until one has been returned.
     */
    private static long lastReportTime = -1;
    private static FileObserver traceObserver;
    /**
     * Written on the observer's event thread and read in captureAnrTrace; the class lock around
     * store and read-and-clear keeps those steps from interleaving.
     */
    private static volatile String lastTrace;
    private static ActivityManager.ProcessErrorStateInfo lastErrorState;
    /**
     * True only when the last returned text came from the observer cache; read back through
     * isFromCache.
     */
    private static boolean fromCache;

    static String captureAnrTrace(Context context, int pid) {
        // When bit 256 is set in BitFlags, returns a fixed decoded string at once, skipping the
        // throttle and every other state change.
        if (BitFlags.isEnabled(256)) {
            fromCache = false;
            return decrypt_string.decrypt(new int[]{22240, 180, 165, 179, 180, 191, 161, 174, 178, 191, 169, 174, 166,
                    175});
        }
        // Within 5000 ms of the last result, returns null. Example: last result at uptime 10000
        // and a call at 14000 give a gap of 4000, so null; a call at 15000 goes on.
        if (SystemClock.uptimeMillis() - lastReportTime < 5000) {
            return null;
        }
        try {
            ActivityManager.ProcessErrorStateInfo errorState = ProcessUtils.waitForProcessErrorState(context, pid);
            // Only a record for this process counts; a null record or one for another pid falls
            // through to the cached trace.
            if (errorState != null && android.os.Process.myPid() == errorState.pid) {
                // A record equal to the last one returns null without checking the cache, and
                // stays suppressed until clearLastErrorState resets it.
                if (lastErrorState != null && AnrInfoFormatter.isSameErrorState(lastErrorState, errorState)) {
                    return null;
                }
                lastErrorState = errorState;
                // Discards any pending observer trace so a later call does not return it after
                // this record has been reported.
                lastTrace = null;
                lastReportTime = SystemClock.uptimeMillis();
                fromCache = false;
                return AnrInfoFormatter.formatErrorState(errorState);
            }
        } catch (Throwable e) {
            // ignore
        }
        // Fall back to a trace collected by the file observer
        String cachedTrace;
        // Reads and clears in one locked step, so a trace stored concurrently by onEvent is either
        // returned now or left for the next call.
        synchronized (AnrMonitor2.class) {
            cachedTrace = lastTrace;
            lastTrace = null;
        }
        if (cachedTrace != null) {
            fromCache = true;
            lastReportTime = SystemClock.uptimeMillis();
            return cachedTrace;
        }
        return null;
    }

    public static JSONObject buildMainThreadStack(boolean isForeground) {
        try {
            // Reads the stack of the main looper's thread from whichever thread calls this.
            StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
            JSONObject stack = new JSONObject();
            // Puts a fixed 1 under one decoded key and the formatted frames under another; any
            // failure is logged and null is returned.
            stack.put(decrypt_string.decrypt(new int[]{37809, 197, 217, 195, 212, 208, 213, 238, 223, 196, 220, 211, 212,
                    195}), 1);
            stack.put(decrypt_string.decrypt(new int[]{49907, 158, 146, 154, 157, 160, 135, 146, 144, 152, 181, 129, 156,
                    158, 167, 129, 146, 144, 150}), StackTraceUtils.formatStackTrace(stackTrace));
            return stack;
        } catch (Throwable ex) {
            ApmLogger.getInstance().logError(
                decrypt_string.decrypt(new int[]{55041, 79, 81, 85, 73, 94, 66, 64, 85, 66, 73}),
                ex
            );
        }
        return null;
    }

    public static void startTraceWatch(final String path, final TraceResultCallback callback) {
        // Only one observer is kept: the previous one is stopped before being replaced, so a
        // second call moves the watch to the new path.
        if (traceObserver != null) {
            traceObserver.stopWatching();
        }
        traceObserver = new FileObserver(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String fileName) {
                // Events with a null or empty file name are ignored.
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }
                try {
                    // The callback's result replaces any pending trace, even when it is null, so
                    // only the newest file's text is kept.
                    String trace = callback.onTrace(path, fileName);
                    synchronized (AnrMonitor2.class) {
                        lastTrace = trace;
                    }
                } catch (Throwable e) {
                    ApmLogger.getInstance().logError(
                        decrypt_string.decrypt(new int[]{27741, 19, 13, 9, 21, 2, 30, 28, 9, 30, 21}),
                        e
                    );
                }
            }
        };
        traceObserver.startWatching();
    }

    public static boolean isFromCache() {
        return fromCache;
    }

    /**
     * Resets duplicate detection so the next identical error state is reported again.
     */
    public static void clearLastErrorState() {
        lastErrorState = null;
    }
}
