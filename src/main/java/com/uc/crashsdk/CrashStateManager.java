/*
 * Records on disk how this process's run is going, so that a later launch can classify how the
 * previous run ended. Per-process file paths are built lazily from the tag files directory plus a
 * prefix that getProcessTag derives from the process name. ensureInitialized takes a one-time
 * snapshot of the cached tag and of which state, lock and flag files exist, and getCrashType and
 * getCrashTypeWithNative turn that snapshot into numeric codes. Foreground and stop transitions
 * build a (state string, sequence number) tuple, which applyState writes to the cache file through
 * JNIBridge or a RandomAccessFile; scheduleCheck and dispatchTask(101) retry deferred writes
 * through MessageDispatcher. The class also serializes work under a file lock, detects system
 * processes, and arms a restart alarm, which needs scheduleLaunchIntent to have created the
 * PendingIntent first.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;
import com.uc.crashsdk.net.MessageDispatcher;
import com.uc.crashsdk.net.SessionTracker;
import com.uc.crashsdk.net.TaskRunnable;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
    /**
     * Set once in ensureInitialized by comparing the cached tag with a fixed string;
     * markerTwoMatched does the same with a second fixed string.
     */
    private static boolean markerOneMatched;
    private static boolean markerTwoMatched;
    /**
     * True when the state file or lock file existed at initialization, or when the native flag was
     * read as set because neither file existed.
     */
    private static boolean hasPendingState;
    private static boolean stateFileExists;
    private static boolean lockFileExists;
    /**
     * Only read when no state or lock file existed and one of the two markers matched; false
     * otherwise.
     */
    private static boolean nativeFlagRead;
    /**
     * Cached result of getProcessTag; once computed it is reused for every path built for this
     * process.
     */
    private static String processTag;
    private static boolean enabledFlag = true;
    private static boolean nativeFlagLoaded;
    private static boolean nativeFlagValue;
    /**
     * Bit mask consulted by hasCrashType and forwarded to native code by applyCrashTypeMask.
     */
    private static int crashTypeMask;
    /**
     * Stays open between writes in the non-native path; applyState closes it before handing the
     * file to native code.
     */
    private static RandomAccessFile stateRandomAccess;
    /**
     * Set by task 101 when the cache file has disappeared, so the next applyState reopens or
     * recreates it; applyState clears it after a successful open.
     */
    private static boolean forceReopen;
    /**
     * The last state string written; cleanupStaleFiles compares with it to skip writing a state
     * that is already on disk.
     */
    private static String lastState;
    /**
     * Marks that a state write was deferred, so task 101 writes even when the cache file still
     * exists.
     */
    private static boolean retryScheduled;
    /**
     * Non-null while applyState is running; cleanupStaleFiles and scheduleCheck read it to avoid
     * overlapping writes.
     */
    private static volatile Object[] pendingState;
    public static boolean bridgeReady;
    public static boolean sendEnabled = true;
    public static boolean upgradeEnabled;
    public static boolean debugEnabled;
    public static boolean stateInitialized;
    public static boolean nativeEnabled;
    public static boolean reportEnabled;
    /**
     * Because this is true, every assertion branch in the class is skipped and never throws.
     */
    private static final boolean assertionsDisabled = true;
    private static boolean stoppedFlag;
    private static boolean cleanupDone;
    private static volatile boolean initDone;
    public static final Object publicLock = new Object();
    private static final Object initLock = new Object();
    private static final Object saveLock = new Object();
    /**
     * Shared instance of task 101 so scheduleCheck can test whether it is already queued and
     * remove it.
     */
    private static Runnable checkTask = new TaskRunnable(101);
    private static boolean cleanedUp;
    /**
     * Highest sequence number written so far; applyState rejects tuples numbered below it.
     */
    private static long lastSequence;
    private static final Object counterLock = new Object();
    /**
     * Incremented under counterLock for every tuple built, including tuples that are then deferred
     * and discarded.
     */
    private static long sequenceCounter;
    /**
     * Becomes true on the first foreground report and never goes back to false.
     */
    private static boolean everForeground;
    private static boolean foregroundNow;
    /**
     * Despite its name, guards the single call to CrashDispatcher.onFirstForeground.
     */
    private static boolean alarmScheduled;
    /**
     * Time of the latest onForegroundChanged call, in milliseconds; zero until the first call.
     */
    private static long lastForegroundTime;
    /**
     * Activity to state code (1 when both reflected flags were false, 2 otherwise); weak keys let
     * finished activities be collected.
     */
    static final WeakHashMap<Activity, Integer> activityStates = new WeakHashMap<Activity, Integer>();
    static boolean reflectionReady;
    static String customTag;
    private static boolean launchChecked;
    private static boolean mainProcessFlag;
    private static boolean reportedFlag;
    private static boolean systemProcessFlag;
    private static boolean systemCheckDone;
    private static final Object systemCheckLock = new Object();
    /**
     * Created once by scheduleLaunchIntent and fired by scheduleAlarmRestart; null until then or
     * if creation failed.
     */
    private static PendingIntent restartIntent;

    private static String cacheFilePath;
    private static String stateFilePath;

    private static String lockFilePath;
    private static String flagFilePath;
    private static String logFilePath;
    private static String dumpFilePath;
    private static String timestampFilePath;

    private static String crashDirPath;
    private static String pendingDirPath;
    private static String stateDirPath;
    private static String logDirPath;
    private static String reportDirPath;
    private static String dumpDirPath;
    private static String traceDirPath;

    /**
     * The name is cut to its first 48 chars and walked backwards byte by byte: '.' becomes '0',
     * ':' becomes '1', lowercase becomes uppercase, uppercase letters and digits are kept, and
     * every other byte becomes '2'. The count of dropped chars is appended. For example,
     * "com.app:remote" gives "ETOMER1PPA0MOC", and a 50-char name keeps 48 chars and ends with
     * "2".
     */
    static String getProcessTag() {
        if (processTag != null) {
            return processTag;
        }
        String rawTag = CrashDispatcher.getProcessName();
        if (CrashFileUtils.isEmpty(rawTag)) {
            // An empty or missing process name falls back to a fixed tag, so every such process
            // shares the same file prefix.
            processTag = decrypt_string.decrypt(new int[]{16830, 242, 242, 235, 240});
            return processTag;
        }
        int originalLength = rawTag.length();
        int originalLongtail = 0;
        if (originalLength > 48) {
            originalLongtail = originalLength - 48;
            rawTag = rawTag.substring(0, 48);
        }
        StringBuilder builder = new StringBuilder();
        // getBytes uses the platform charset, so each non-ASCII character may produce several
        // bytes, each mapped to '2'.
        byte[] tagBytes = rawTag.getBytes();
        for (int i = tagBytes.length - 1; i >= 0; i--) {
            int c = (int) tagBytes[i];
            if (c == 46) {
                builder.append('0');
            } else if (c == 58) {
                builder.append('1');
            } else if (c >= 97 && c <= 122) {
                builder.append((char) ((c + 65) - 97));
            } else if (c < 65 || c > 90) {
                if (c < 48 || c > 57) {
                    builder.append('2');
                } else {
                    builder.append((char) c);
                }
            } else {
                builder.append((char) c);
            }
        }
        if (originalLongtail > 0) {
            builder.append(String.valueOf(originalLongtail));
        }
        processTag = builder.toString();
        return processTag;
    }

    /**
     * Joins the shared tag directory, this process's tag, a fixed separator and the suffix, so
     * each process gets its own set of files in the same directory.
     */
    private static String buildPathWithSuffix(String suffixPart) {
        return CrashSdkConfig.getTagFilesPath() + getProcessTag() + decrypt_string.decrypt(new int[]{50706, 60}) + suffixPart;
    }

    private static String getCacheFilePath() {
        // The lazy caches in these getters are not synchronized; concurrent first calls compute
        // the same string, so whichever write lands last does not matter.
        if (cacheFilePath == null) {
            cacheFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{36214, 5, 5}));
        }
        return cacheFilePath;
    }

    static String getStateFilePath() {
        if (stateFilePath == null) {
            stateFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{32568, 91, 76, 82}));
        }
        return stateFilePath;
    }

    private static String getLockFilePath() {
        if (lockFilePath == null) {
            lockFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{868, 7, 16, 10}));
        }
        return lockFilePath;
    }

    private static String getFlagFilePath() {
        if (flagFilePath == null) {
            flagFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{21803, 72, 95, 74}));
        }
        return flagFilePath;
    }

    static String getLogFilePath() {
        if (logFilePath == null) {
            logFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{30027, 56, 63}));
        }
        return logFilePath;
    }

    /**
     * Returns null when the directory cannot be listed and an empty array when nothing matches;
     * the match is on the full path, not only the name.
     */
    private static File[] listFilesEndingWith(String suffix) {
        if (!assertionsDisabled && suffix.length() <= 0) {
            throw new AssertionError();
        }
        File[] files = new File(CrashSdkConfig.getTagFilesPath()).listFiles();
        if (files != null) {
            ArrayList<File> matched = new ArrayList<File>();
            for (File file : files) {
                if (file.getPath().endsWith(suffix)) {
                    matched.add(file);
                }
            }
            return matched.toArray(new File[matched.size()]);
        }
        return null;
    }

    static File[] listCrashFiles() {
        return listFilesEndingWith(decrypt_string.decrypt(new int[]{56853, 59, 102, 97}));
    }

    static String stripSuffix(String path) {
        // Returns null for null or empty input, for a path without the trailing marker, or when
        // stripping the marker leaves nothing; otherwise the marker is swapped for another fixed
        // suffix.
        if (path == null || path.length() <= 0) {
            return null;
        }
        String marker = decrypt_string.decrypt(new int[]{60593, 159, 194, 197});
        if (path.endsWith(marker)) {
            // Since endsWith already held, lastIndexOf finds the trailing occurrence of the
            // marker, not an earlier one.
            int markerIndex = path.lastIndexOf(marker);
            if (!assertionsDisabled && markerIndex < 0) {
                throw new AssertionError();
            }
            path = path.substring(0, markerIndex);
            if (path.length() <= 0) {
                return null;
            }
        } else {
            path = null;
        }
        if (path != null) {
            return path + decrypt_string.decrypt(new int[]{57642, 4, 89, 94, 73, 72});
        }
        return path;
    }

    static String getDumpFilePath() {
        if (dumpFilePath == null) {
            dumpFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{56194, 241, 246, 225, 224}));
        }
        return dumpFilePath;
    }

    static File[] listDumpFiles() {
        return listFilesEndingWith(decrypt_string.decrypt(new int[]{47069, 243, 174, 169, 190, 191}));
    }

    static String getDumpDirPath() {
        if (dumpDirPath == null) {
            dumpDirPath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{32283, 121, 122, 111, 114}));
        }
        return dumpDirPath;
    }

    static String getTraceDirPath() {
        if (traceDirPath == null) {
            traceDirPath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{62803, 59, 55, 33}));
        }
        return traceDirPath;
    }

    static String getPendingDirPath() {
        if (pendingDirPath == null) {
            // Directory paths like this one carry no process tag, so every process of the app
            // shares them.
            pendingDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{37803, 222, 219});
        }
        return pendingDirPath;
    }

    public static String getReportDirPath() {
        if (reportDirPath == null) {
            reportDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{57934, 47, 59, 58, 38, 59});
        }
        return reportDirPath;
    }

    public static String getSessionDirPath() {
        if (stateDirPath == null) {
            stateDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{50263, 36, 35, 54, 35, 34});
        }
        return stateDirPath;
    }

    static String getRecordDirPath() {
        if (logDirPath == null) {
            logDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{52303, 63, 32, 35, 38});
        }
        return logDirPath;
    }

    static String getCrashDirPath() {
        if (crashDirPath == null) {
            crashDirPath = CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{44697, 239, 252, 235});
        }
        return crashDirPath;
    }

    public static String getBaseDirPath() {
        // Unlike the cached getters, this one and getLogDirPath rebuild the string on every call.
        return CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{38944, 66, 86, 85});
    }

    static String getLogDirPath() {
        return CrashSdkConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{2882, 36, 38, 49});
    }

    /**
     * Reads a short (up to 8 char) tag from the cache file.
     */
    static String readStateFileTag() {
        // The value read here is whatever a previous run's applyState last wrote to the cache
        // file; ensureInitialized compares it with the two marker strings.
        String tag = CrashFileUtils.readFile(new File(getCacheFilePath()), 8, false);
        return tag;
    }

    static boolean isStopped() {
        return cleanupDone;
    }

    private static void ensureInitialized() {
        // Once resetState has set cleanupDone, initialization never runs, and the getters return
        // the values resetState cleared.
        if (initDone || cleanupDone) {
            return;
        }
        synchronized (initLock) {
            if (initDone) {
                return;
            }
            // The tag directory is created before anything is read, so later writes in this
            // process have somewhere to go.
            ensureBaseDir();
            String tag = readStateFileTag();
            File stateFile = new File(getStateFilePath());
            File lockFile = new File(getLockFilePath());
            markerOneMatched = decrypt_string.decrypt(new int[]{10924, 202}).equals(tag);
            markerTwoMatched = decrypt_string.decrypt(new int[]{10707, 177}).equals(tag);
            stateFileExists = stateFile.exists();
            lockFileExists = lockFile.exists();
            // Both existence checks run before cleanupStaleFiles can delete these files, so the
            // snapshot describes the previous run.
            hasPendingState = stateFileExists || lockFileExists;
            // The native flag is consulted only as a last resort, so nativeFlagRead stays false
            // whenever a state or lock file was found.
            if (!hasPendingState && (markerOneMatched || markerTwoMatched)) {
                nativeFlagRead = checkNativeFlag();
                hasPendingState = nativeFlagRead;
            }
            try {
                // Stale files are deleted here only once a foreground has been seen or the marker
                // file lacks both markers; otherwise deletion waits for onForegroundChanged or
                // onStopped.
                if (shouldDeferReport()) {
                    cleanupStaleFiles();
                }
            } catch (Throwable err) {
                CrashFileUtils.handleException(err);
            }
            // initDone is set even if cleanup threw, so a failing cleanup does not make every
            // accessor retry initialization.
            initDone = true;
        }
    }

    static boolean checkNativeFlag() {
        // The result is cached for the life of the process, so a flag file created later is not
        // seen.
        if (!nativeFlagLoaded) {
            if (nativeEnabled) {
                nativeFlagValue = JNIBridge.cmd(15) == 1;
            } else {
                nativeFlagValue = new File(getFlagFilePath()).exists();
            }
            nativeFlagLoaded = true;
        }
        return nativeFlagValue;
    }

    public static void setEnabled(boolean enabled) {
        // Stored so applyCrashTypeMask can send the value to native code again after the mask
        // changes.
        enabledFlag = enabled;
        if (nativeEnabled) {
            JNIBridge.set(30, enabled);
        }
    }

    static boolean isMarkerOneMatched() {
        // Each of these accessors calls ensureInitialized first, so the first caller pays for the
        // file checks.
        ensureInitialized();
        return markerOneMatched;
    }

    static boolean isMarkerTwoMatched() {
        ensureInitialized();
        return markerTwoMatched;
    }

    /** Returns true if the state file, the lock file or the native flag was found. */
    private static boolean hasPendingFiles() {
        ensureInitialized();
        return hasPendingState;
    }

    private static boolean isStateFileExists() {
        ensureInitialized();
        return stateFileExists;
    }

    private static boolean isLockFileExists() {
        ensureInitialized();
        return lockFileExists;
    }

    private static boolean isNativeFlagRead() {
        ensureInitialized();
        return nativeFlagRead;
    }

    static boolean isStopRequested() {
        return stoppedFlag;
    }

    /**
     * Marks the class as stopped before clearing the snapshot, so ensureInitialized stays a no-op
     * and getCrashType and getCrashTypeWithNative both return 1 from then on.
     */
    public static void resetState() {
        ensureBaseDir();
        cleanupDone = true;
        markerOneMatched = false;
        markerTwoMatched = false;
        hasPendingState = false;
        stateFileExists = false;
        lockFileExists = false;
        nativeFlagRead = false;
        String[] suffixes = {
                decrypt_string.decrypt(new int[]{33869, 99, 62, 57}),
                decrypt_string.decrypt(new int[]{9031, 105, 48, 38}),
                decrypt_string.decrypt(new int[]{13846, 56, 117, 119, 122, 122, 116, 119, 117, 125}),
                decrypt_string.decrypt(new int[]{32754, 220, 145, 134, 156}),
                decrypt_string.decrypt(new int[]{53641, 167, 234, 253, 227}),
                decrypt_string.decrypt(new int[]{17288, 166, 235, 252, 233}),
                decrypt_string.decrypt(new int[]{20109, 163, 254, 228, 234, 227, 236, 225}),
        };
        String[] exactNames = {
                decrypt_string.decrypt(new int[]{41132, 217, 220}),
                decrypt_string.decrypt(new int[]{16882, 147, 135, 134, 154, 135}),
                decrypt_string.decrypt(new int[]{50494, 77, 74, 95, 74, 75}),
                decrypt_string.decrypt(new int[]{58131, 99, 124, 127, 122}),
        };
        // Only the direct children of the tag directory are checked; a file is deleted if its name
        // ends with one of the suffixes or equals one of the exact names.
        File[] files = new File(CrashSdkConfig.getTagFilesPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                boolean shouldDelete = false;
                for (String suffix : suffixes) {
                    if (fileName.endsWith(suffix)) {
                        shouldDelete = true;
                        break;
                    }
                }
                if (!shouldDelete) {
                    for (String exactName : exactNames) {
                        if (fileName.equals(exactName)) {
                            shouldDelete = true;
                            break;
                        }
                    }
                }
                if (shouldDelete) {
                    String logMsg = new StringBuilder(decrypt_string.decrypt(new int[]{
                            59057, 213, 212, 221, 212, 197, 212, 145, 215, 216, 221, 212, 139, 145, 
                    })).append(file.getPath()).toString();
                    CrashLog.info(
                            decrypt_string.decrypt(new int[]{15364, 103, 118, 101, 119, 108, 119, 96, 111}),
                            logMsg);
                    CrashFileUtils.deleteFile(file);
                }
            }
        }
        // Also writes the current state, so the cache file reflects the reset immediately.
        cleanupStaleFiles();
    }

    public static void onStopped() {
        // Repeated stop reports are ignored until onForegroundChanged(true) clears stoppedFlag.
        if (stoppedFlag) {
            return;
        }
        stoppedFlag = true;
        // The flag is still set for system processes and during a crash, but those cases skip the
        // native sync, the file cleanup and the state write.
        if (isSystemProcess()) {
            return;
        }
        if (CrashDispatcher.isCrashing()) {
            return;
        }
        ensureBaseDir();
        syncNativeStopped();
        cleanupStaleFiles();
    }

    private static void syncNativeStopped() {
        if (nativeEnabled) {
            JNIBridge.set(26, stoppedFlag);
        }
    }

    public static String withPrefix(String suffix) {
        return new StringBuilder(decrypt_string.decrypt(new int[]{3558, 130, 131, 132, 147, 129, 200, 133, 148, 149, 200})).append(suffix).toString();
    }

    private static void cleanupStaleFiles() {
        // The three deletions happen once per process, each in its own try, so a failure on one
        // file does not keep the others from being removed.
        if (!cleanedUp) {
            cleanedUp = true;
            try {
                new File(getStateFilePath()).delete();
            } catch (Throwable err) {
                CrashFileUtils.handleException(err);
            }
            try {
                new File(getLockFilePath()).delete();
            } catch (Throwable err) {
                CrashFileUtils.handleException(err);
            }
            try {
                if (nativeEnabled) {
                    JNIBridge.cmd(16);
                } else {
                    new File(getFlagFilePath()).delete();
                }
            } catch (Throwable err) {
                CrashFileUtils.handleException(err);
            }
        }
        // Every call builds a fresh tuple, even after the one-time deletions.
        Object[] newState = buildStateTuple();
        // When the state is already on disk or another write is in progress, the write is handed
        // to task 101 instead of overlapping.
        if (newState[0].equals(lastState) || pendingState != null) {
            retryScheduled = true;
            scheduleCheck();
            return;
        }
        applyState(newState);
    }

    private static void scheduleCheck() {
        // If the task is not queued, queue it; if it is queued, requeue it unless a write of the
        // same state is already in progress.
        if (!MessageDispatcher.isPosted(checkTask)) {
            MessageDispatcher.post(1, checkTask);
            return;
        }
        Object[] pending = pendingState;
        if (pending == null || !buildStateTuple()[0].equals(pending[0])) {
            MessageDispatcher.remove(checkTask);
            MessageDispatcher.post(1, checkTask);
        }
    }

    private static void applyState(Object[] newState) {
        // Published before taking saveLock so concurrent callers of cleanupStaleFiles see a write
        // in flight and defer.
        pendingState = newState;
        synchronized (saveLock) {
            String state = (String) newState[0];
            long seq = (Long) newState[1];
            // Drops tuples built earlier than the last one written; for example, after tuple 5 is
            // written, tuple 4 arriving late is logged and discarded.
            if (seq < lastSequence) {
                CrashLog.nativeWarn(
                        decrypt_string.decrypt(new int[]{46146, 33, 48, 35, 49, 42, 49, 38, 41}),
                        String.format(
                                Locale.US,
                                decrypt_string.decrypt(new int[]{24654, 27, 62, 42, 47, 58, 43, 110, 61, 58, 47, 58, 43, 110, 41, 43, 32, 43, 60, 47, 58, 39, 33, 32, 110, 107, 42, 98, 110, 34, 47, 61, 58, 110, 39, 61, 116, 110, 107, 42}),
                                Long.valueOf(seq),
                                Long.valueOf(lastSequence)
                        ));
                return;
            }
            lastSequence = seq;
            String cachePath = getCacheFilePath();
            if (nativeEnabled) {
                // The Java handle is closed so only native code holds the cache file while it
                // writes.
                if (stateRandomAccess != null) {
                    CrashFileUtils.closeQuietly(stateRandomAccess);
                    stateRandomAccess = null;
                }
                boolean ok = JNIBridge.nativeChangeState(cachePath, state, forceReopen);
                forceReopen = false;
                if (!ok) {
                    CrashLog.warn(new StringBuilder(decrypt_string.decrypt(new int[]{61250, 53, 48, 43, 54, 39, 98, 49, 54, 35, 54, 39, 98, 36, 35, 43, 46, 39, 38, 120, 98})).append(state).toString());
                }
            } else {
                // Opens the file on first use or when task 101 found it missing; an open failure
                // leaves the handle null and is reported by the write below.
                if (stateRandomAccess == null || forceReopen) {
                    if (stateRandomAccess != null) {
                        CrashFileUtils.closeQuietly(stateRandomAccess);
                        stateRandomAccess = null;
                    }
                    try {
                        stateRandomAccess = new RandomAccessFile(cachePath, decrypt_string.decrypt(new int[]{58824, 186, 191}));
                        stateRandomAccess.seek(0L);
                        forceReopen = false;
                    } catch (Exception e) {
                        CrashFileUtils.handleException(e);
                    }
                }
                try {
                    // Writes from offset 0 and seeks back, so each state overwrites the previous
                    // one in place without truncating the file.
                    stateRandomAccess.write(state.getBytes());
                    stateRandomAccess.seek(0L);
                } catch (Exception e) {
                    CrashFileUtils.handleException(e);
                }
            }
            // Recorded even when the native or Java write failed, so the same state is not
            // rewritten until it changes.
            lastState = state;
        }
        pendingState = null;
    }

    private static Object[] buildStateTuple() {
        // Picks one of three states: stopped wins first, then foreground, and everything else
        // counts as background.
        synchronized (counterLock) {
            sequenceCounter++;
            if (stoppedFlag) {
                return new Object[]{decrypt_string.decrypt(new int[]{20915, 214}), sequenceCounter};
            }
            if (!isForegroundOnly()) {
                return new Object[]{decrypt_string.decrypt(new int[]{14893, 79}), sequenceCounter};
            }
            return new Object[]{decrypt_string.decrypt(new int[]{29229, 75}), sequenceCounter};
        }
    }

    static boolean ensureBaseDir() {
        return ensureDirectory(CrashSdkConfig.getTagFilesPath());
    }

    static boolean ensureSecondaryDir() {
        return ensureDirectory(CrashSdkConfig.getCrashLogsPath());
    }

    /**
     * Returns true if the path already is or becomes a directory; if it exists as something else,
     * that entry is deleted and mkdirs is retried, and the result reflects only whether the delete
     * succeeded.
     */
    private static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (dir.isDirectory()) {
            return true;
        }
        CrashLog.error(
                decrypt_string.decrypt(new int[]{24166, 5, 20, 7, 21, 14, 21, 2, 13}),
                decrypt_string.decrypt(new int[]{17571, 224, 209, 194, 208, 203, 131, 207, 204, 196, 131, 199, 202, 209, 198, 192, 215, 204, 209, 218, 131, 212, 194, 208, 131, 211, 207, 194, 192, 198, 199, 131, 193, 218, 131, 194, 131, 197, 202, 207, 198, 130}),
                null
        );
        boolean recreated = false;
        if (dir.delete()) {
            dir.mkdirs();
            recreated = true;
        }
        return recreated;
    }

    static boolean shouldDeferReport() {
        // True once any foreground has been seen, or when the marker file lacks both markers.
        return everForeground || !fileHasMarker();
    }

    public static boolean shouldDeferForeground() {
        // Like shouldDeferReport but uses the current foreground state instead of the sticky one.
        return foregroundNow || !fileHasMarker();
    }

    public static void onForegroundChanged(boolean foreground) {
        if (CrashDispatcher.isCrashing()) {
            return;
        }
        // A foreground report cancels an earlier stop and tells native code.
        if (foreground && stoppedFlag) {
            if (CrashSdkConfig.isDebug()) {
                Log.v(
                        decrypt_string.decrypt(new int[]{27765, 22, 7, 20, 6, 29, 6, 17, 30}),
                        decrypt_string.decrypt(new int[]{52101, 246, 224, 241, 195, 234, 247, 224, 226, 247, 234, 240, 235, 225, 169, 165, 247, 224, 246, 224, 241, 165, 246, 192, 253, 236, 241, 224, 225, 165, 241, 234, 165, 227, 228, 233, 246, 224, 164, 164, 164})
                );
            }
            stoppedFlag = false;
            syncNativeStopped();
        }
        boolean protectedMode = CrashDispatcher.isDisabled() || isSystemProcess();
        long now = System.currentTimeMillis();
        // Fires only on a background-to-foreground switch after an earlier foreground. If more
        // than 1,800,000 ms (30 minutes) passed since the previous call, task 104 is posted with a
        // 1 s delay; for example, a return 31 minutes after going to the background qualifies.
        if (everForeground && !foregroundNow && foreground) {
            if (lastForegroundTime != 0 && !protectedMode && now - lastForegroundTime > 30 * 60 * 1000L) {
                MessageDispatcher.postDelayed(1, new TaskRunnable(104), 1000L);
            }
        }
        // Updated on every call, so the 30-minute gap is measured from the latest report, usually
        // the switch to background.
        lastForegroundTime = now;
        foregroundNow = foreground;
        if (foreground) {
            everForeground = true;
        }
        // Native code learns the foreground state even in stopped or protected mode; only the file
        // work below is skipped.
        if (nativeEnabled) {
            JNIBridge.nativeSetForeground(foreground);
        }
        // stoppedFlag can only still be true here when foreground is false, because a foreground
        // report cleared it above.
        if (stoppedFlag || protectedMode) {
            return;
        }
        ensureInitialized();
        cleanupStaleFiles();
        if (foreground) {
            AppConfig.updateState(false);
            if (!alarmScheduled) {
                CrashDispatcher.onFirstForeground();
                alarmScheduled = true;
            }
        }
        // When task 101 has just found the cache file missing, its own write handles the reopen,
        // so no extra check is queued.
        if (!forceReopen) {
            scheduleCheck();
        }
        CrashDispatcher.onForegroundChanged(foreground);
    }

    static boolean isForegroundOnly() {
        // Used by buildStateTuple; the stop check repeats the one made there first.
        return foregroundNow && !stoppedFlag;
    }

    public static boolean registerLifecycle(Context context) {
        // The context must be an Application; the cast sits outside the try, so another type
        // throws instead of returning false.
        Application app = (Application) context;
        try {
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleMonitor());
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
            return false;
        }
        if (CrashSdkConfig.isAutoDetectLifeCycle()) {
            // Task 100 seeds activityStates from activities that already exist, because they were
            // created before the callbacks were registered.
            postInitTask();
        }
        return true;
    }

    static void postInitTask() {
        MessageDispatcher.post(2, new TaskRunnable(100));
    }

    static void applyCustomTag() {
        if (nativeEnabled && customTag != null) {
            JNIBridge.set(129, customTag);
        }
    }

    static String getCustomTag() {
        // Falls back to a fixed one-char string when no custom tag was set.
        return customTag == null ? decrypt_string.decrypt(new int[]{207}) : customTag;
    }

    public static void dispatchTask(int taskId) {
        // Task ids 100 to 104 arrive here from TaskRunnable instances posted through
        // MessageDispatcher.
        switch (taskId) {
            case 100: {
                boolean hasForeground = false;
                boolean hasEntries = false;
                // Walks the reflected activity records: records without an activity are skipped,
                // and an activity whose two boolean fields are both false counts as foreground.
                Object entries = fetchActivityObjects();
                if (entries != null) {
                    Object activityMap = readReflectField(entries, null, decrypt_string.decrypt(new int[]{60749, 32, 12, 46, 57, 36, 59, 36, 57, 36, 40, 62}));
                    if (activityMap != null) {
                        try {
                            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) activityMap).entrySet()) {
                                hasEntries = true;
                                Object activityRecord = entry.getValue();
                                if (activityRecord == null) {
                                    continue;
                                }
                                Activity activity = (Activity) readReflectField(activityRecord, null, decrypt_string.decrypt(new int[]{2354, 83, 81, 70, 91, 68, 91, 70, 75}));
                                if (activity == null) {
                                    continue;
                                }
                                // A missing field returns null, and unboxing it throws; the catch
                                // below ends the loop and no foreground change is reported.
                                boolean firstFlag = (Boolean) readReflectField(activityRecord, null, decrypt_string.decrypt(new int[]{7803, 11, 26, 14, 8, 30, 31}));
                                boolean secondFlag = (Boolean) readReflectField(activityRecord, null, decrypt_string.decrypt(new int[]{15586, 145, 150, 141, 146, 146, 135, 134}));
                                synchronized (activityStates) {
                                    int st;
                                    if (!firstFlag && !secondFlag) {
                                        st = 1;
                                        hasForeground = true;
                                    } else {
                                        st = 2;
                                    }
                                    activityStates.put(activity, st);
                                }
                            }
                            // The foreground state is reported only when at least one record was
                            // seen, so an empty map leaves the current state alone.
                            if (hasEntries) {
                                onForegroundChanged(hasForeground);
                            }
                        } catch (Throwable err) {
                            CrashFileUtils.handleException(err);
                        }
                    }
                }
                break;
            }
            case 101:
                try {
                    // A missing cache file forces a reopen and a write; otherwise the write
                    // happens only if an earlier write was deferred.
                    forceReopen = !new File(getCacheFilePath()).exists();
                    if (forceReopen || retryScheduled) {
                        applyState(buildStateTuple());
                        retryScheduled = false;
                    }
                } catch (Throwable err) {
                    CrashFileUtils.handleException(err);
                }
                break;
            case 102:
                // Deletion of the flag file is queued on queue 1 instead of running on the
                // caller's thread.
                MessageDispatcher.post(1, new TaskRunnable(103));
                break;
            case 103:
                try {
                    CrashFileUtils.deleteFile(new File(getFlagFilePath()));
                } catch (Throwable err) {
                    CrashFileUtils.handleException(err);
                }
                break;
            case 104:
                // Runs after a long background stretch, posted from onForegroundChanged: session
                // resume, counter 102, then the main-process-only callback.
                SessionTracker.onResume();
                CrashFileManager.increment(102);
                if (isMainProcess()) {
                    CrashDispatcher.onResumeFromBackground();
                }
                break;
            default:
                if (!assertionsDisabled) {
                    throw new AssertionError();
                }
        }
    }

    private static Object fetchActivityObjects() {
        Application app = (Application) CrashFileUtils.getContext();
        // First tries a field on Application and then a field of that object; if either is
        // missing, it falls back to invoking a static no-arg method on a class found by name.
        Object result = readReflectField(app, Application.class, decrypt_string.decrypt(new int[]{45644, 33, 0, 35, 45, 40, 41, 40, 13, 60, 39}));
        if (result != null) {
            result = readReflectField(result, null, decrypt_string.decrypt(new int[]{26804, 217, 245, 215, 192, 221, 194, 221, 192, 205, 224, 220, 198, 209, 213, 208}));
            if (result != null) {
                return result;
            }
        }
        String className = decrypt_string.decrypt(new int[]{21541, 68, 75, 65, 87, 74, 76, 65, 11, 68, 85, 85, 11, 100, 70, 81, 76, 83, 76, 81, 92, 113, 77, 87, 64, 68, 65});
        try {
            Class<?> cls = Class.forName(className);
            if (cls == null) {
                return null;
            }
            String methodName = decrypt_string.decrypt(new int[]{18633, 170, 188, 187, 187, 172, 167, 189, 136, 170, 189, 160, 191, 160, 189, 176, 157, 161, 187, 172, 168, 173});
            Method method = cls.getDeclaredMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(null);
            }
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
            result = null;
        }
        return result;
    }

    private static Object readReflectField(Object obj, Class<?> cls, String fieldName) {
        // Only fields declared directly on cls (or on the object's runtime class when cls is null)
        // are found; any failure is reported and gives null.
        if (obj == null) {
            return null;
        }
        Class<?> targetClass = cls != null ? cls : obj.getClass();
        Object value = null;
        try {
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.get(obj);
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
        }
        return value;
    }

    public static boolean isMainProcess() {
        // Computed once; a later change to AppConfig.mainProcessName or the process name is not
        // seen, and native code is told only when the check passes.
        if (!launchChecked) {
            boolean passed = !CrashFileUtils.isEmpty(AppConfig.mainProcessName) && AppConfig.mainProcessName.equals(CrashDispatcher.getProcessName());
            if (passed) {
                mainProcessFlag = true;
                if (nativeEnabled) {
                    JNIBridge.set(2, true);
                }
            }
            launchChecked = true;
        }
        return mainProcessFlag;
    }

    static void markReported() {
        // Sent to native code as well, so native-side handling can see the report state.
        reportedFlag = true;
        if (nativeEnabled) {
            JNIBridge.set(34, true);
        }
    }

    public static boolean isReported() {
        return reportedFlag;
    }

    /** Returns a crash type code based on current state checks. */
    public static int getCrashType() {
        // Marker two is checked first: it gives 3 with pending files and 6 without, marker one
        // gives 2 or 5, and no marker gives 4 or 1.
        boolean pending = hasPendingFiles();
        if (isMarkerTwoMatched()) {
            return pending ? 3 : 6;
        } else if (isMarkerOneMatched()) {
            return pending ? 2 : 5;
        } else {
            return pending ? 4 : 1;
        }
    }

    /** Extended crash type detection that also considers lock file and native flag. */
    public static int getCrashTypeWithNative() {
        // Evidence is ranked state file, then lock file, then native flag; a matched marker with
        // no evidence gives 97 or 98, and no marker gives 1 whatever files exist.
        boolean stateFile = isStateFileExists();
        boolean lockFile = isLockFileExists();
        boolean nativeFlag = isNativeFlagRead();
        if (isMarkerTwoMatched()) {
            if (stateFile) {
                return 12;
            } else if (lockFile) {
                return 14;
            } else if (nativeFlag) {
                return 16;
            } else {
                return 98;
            }
        } else if (isMarkerOneMatched()) {
            if (stateFile) {
                return 11;
            } else if (lockFile) {
                return 13;
            } else if (nativeFlag) {
                return 15;
            } else {
                return 97;
            }
        } else {
            return 1;
        }
    }

    public static void setCrashTypeMask(int mask) {
        crashTypeMask = mask;
        // Native code receives the mask at once when enabled; otherwise it only affects
        // hasCrashType.
        applyCrashTypeMask();
    }

    static void applyCrashTypeMask() {
        if (nativeEnabled) {
            JNIBridge.nativeSet(27, crashTypeMask, decrypt_string.decrypt(new int[]{751, 222, 221}), null);
            // The enabled flag is sent again right after the mask.
            JNIBridge.set(30, enabledFlag);
        }
    }

    public static boolean hasCrashType(int type) {
        // Bitwise test: with mask 5 (binary 101), type 4 returns true and type 2 returns false.
        return (type & crashTypeMask) != 0;
    }

    /**
     * Acquires an exclusive lock on {@code filePath} (via native fd or Java channel depending
     * on {@code nativeEnabled}), then executes {@code task} while holding the lock.
     * Returns the result of {@code task.execute()}, or false on failure.
     */
    public static boolean runWithFileLock(Object monitorObj, String filePath, TaskRunnable task) {
        // The monitor serializes threads within this process, and the file lock serializes
        // processes sharing the file.
        synchronized (monitorObj) {
            if (nativeEnabled) {
                int fd = JNIBridge.nativeOpenFile(filePath);
                // In native mode a failed open returns false without running the task; a failed
                // lock still runs the task but skips the unlock.
                if (fd < 0) {
                    CrashLog.error(
                            decrypt_string.decrypt(new int[]{26588, 191, 174, 189, 175, 180, 175, 184, 183}),
                            new StringBuilder(decrypt_string.decrypt(new int[]{5842, 145, 179, 188, 242, 188, 189, 166, 242, 189, 162, 183, 188, 242, 180, 187, 190, 183, 232, 242})).append(filePath).toString(),
                            null
                    );
                    return false;
                }
                boolean result;
                try {
                    boolean locked = JNIBridge.nativeLockFile(fd, true);
                    try {
                        // In native mode an exception from the task propagates after unlock and
                        // close; in Java mode it is caught and the method returns false.
                        result = task.execute();
                    } finally {
                        if (locked) {
                            JNIBridge.nativeLockFile(fd, false);
                        }
                    }
                } finally {
                    JNIBridge.nativeCloseFile(fd);
                }
                return result;
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    try {
                        // The file is created if missing so the channel can be opened on it; a
                        // creation failure is reported and the open is tried anyway.
                        file.createNewFile();
                    } catch (Exception e) {
                        CrashFileUtils.handleException(e);
                    }
                }
                FileChannel channel = null;
                try {
                    channel = new RandomAccessFile(file, decrypt_string.decrypt(new int[]{12460, 222, 219})).getChannel();
                } catch (Exception e) {
                    CrashFileUtils.handleException(e);
                    channel = null;
                }
                boolean result = false;
                FileLock lock = null;
                if (channel != null) {
                    try {
                        lock = channel.lock();
                    } catch (Exception e) {
                        CrashFileUtils.handleException(e);
                    }
                }
                // The task runs even when no channel or lock could be obtained
                try {
                    try {
                        result = task.execute();
                    } finally {
                        if (lock != null) {
                            try {
                                lock.release();
                            } catch (Exception releaseErr) {
                                CrashFileUtils.handleException(releaseErr);
                            }
                        }
                    }
                } catch (Exception e) {
                    CrashFileUtils.handleException(e);
                } finally {
                    // The channel is closed even when the lock or the task failed.
                    CrashFileUtils.closeQuietly(channel);
                }
                return result;
            }
        }
    }

    private static boolean fileHasMarker() {
        // Reads at most 512 chars of a fixed absolute file; an unreadable or empty file counts as
        // having no marker.
        String content = CrashFileUtils.readFile(new File(decrypt_string.decrypt(new int[]{62466, 45, 114, 112, 109, 97, 45, 113, 103, 110, 100, 45, 97, 101, 112, 109, 119, 114})), 512, false);
        if (CrashFileUtils.isEmpty(content)) {
            return false;
        }
        return content.contains(decrypt_string.decrypt(new int[]{27847, 232, 165, 160, 152, 169, 168, 169, 152, 174, 169, 179, 162, 181, 166, 164, 179, 174, 177, 162}))
                || content.contains(decrypt_string.decrypt(new int[]{56498, 157, 208, 211, 209, 217, 213, 192, 221, 199, 220, 214}));
    }

    public static boolean isSystemProcess() {
        // Double-checked under systemCheckLock, so the reflective check runs at most once under
        // normal use.
        if (!systemCheckDone) {
            synchronized (systemCheckLock) {
                if (!systemCheckDone) {
                    systemProcessFlag = computeIsSystemProcess();
                    systemCheckDone = true;
                }
            }
        }
        return systemProcessFlag;
    }

    private static boolean computeIsSystemProcess() {
        String methodName = decrypt_string.decrypt(new int[]{54392, 17, 11, 49, 11, 23, 20, 25, 12, 29, 28});
        try {
            Method method = android.os.Process.class.getDeclaredMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                Object result = method.invoke(null);
                // Only a Boolean result is trusted; anything else, or any failure, falls through
                // to the uid test.
                if (result != null && result instanceof Boolean) {
                    return (Boolean) result;
                }
            }
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
        }
        // Fall back to checking the app uid range
        int uid = android.os.Process.myUid();
        // The per-user part of the uid is tested; for example, uid 1099050 gives 99050 and returns
        // true, while 10123 returns false.
        int appUid = uid % 100000;
        return appUid >= 99000 && appUid <= 99999;
    }

    public static void scheduleLaunchIntent() {
        if (CrashDispatcher.isDisabled() || isSystemProcess()) {
            return;
        }
        // The intent is built at most once; a negative restart interval disables the feature.
        if (restartIntent != null) {
            return;
        }
        if (CrashSdkConfig.getCrashRestartInterval() < 0) {
            return;
        }
        try {
            Context ctx = CrashFileUtils.getContext();
            // If the package has no launch intent, the null dereference is caught and
            // restartIntent stays null, so scheduleAlarmRestart later refuses.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            intent.addFlags(0x14000000);
            restartIntent = PendingIntent.getActivity(ctx, 0, intent,
                    android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
        }
    }

    static void onAppLaunch(Context context) {
        long lastLaunchSec = -1;
        CrashLog.debug(decrypt_string.decrypt(new int[]{298, 120, 79, 89, 94, 75, 88, 94, 10, 107, 122, 122}));
        if (context == null) {
            return;
        }
        if (timestampFilePath == null) {
            // The timestamp file lives next to the other per-process files, with its own fixed
            // suffix.
            timestampFilePath = buildPathWithSuffix(decrypt_string.decrypt(new int[]{25136, 66, 68}));
        }
        File timestampFile = new File(timestampFilePath);
        try {
            String contents = CrashFileUtils.readFileContent(timestampFile);
            // A missing or unparsable file leaves lastLaunchSec at -1, which counts as no earlier
            // launch.
            lastLaunchSec = Long.parseLong(contents);
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
        }
        long currentSec = System.currentTimeMillis() / 1000;
        // The interval is compared directly with the gap in seconds. With an interval of 10 and a
        // last launch at 1000, a launch at 1005 does not record, while one at 1011 does.
        boolean shouldRecord = CrashSdkConfig.getCrashRestartInterval() >= 0
                && (lastLaunchSec <= 0 || currentSec - lastLaunchSec > CrashSdkConfig.getCrashRestartInterval());
        if (shouldRecord) {
            ensureDirectory(CrashSdkConfig.getTagFilesPath());
            // The new timestamp is written before the restart is scheduled, so the next launch
            // measures from now.
            CrashFileUtils.writeFile(timestampFile, String.valueOf(currentSec));
        }
        CrashLog.debug(new StringBuilder(decrypt_string.decrypt(new int[]{11354, 54, 59, 41, 46, 14, 51, 55, 63, 96, 122})).append(lastLaunchSec).append(decrypt_string.decrypt(new int[]{7982, 2, 14, 77, 91, 92, 92, 75, 64, 90, 122, 71, 67, 75, 20, 14})).append(currentSec).append(decrypt_string.decrypt(new int[]{45475, 143, 131, 205, 198, 198, 199, 241, 198, 208, 215, 194, 209, 215, 153, 131})).append(shouldRecord).toString());
        if (!shouldRecord) {
            return;
        }
        try {
            // Listeners are notified before the alarm is armed; a listener failure does not stop
            // the alarm.
            CrashCallbacks.notifyCrashRestarting(true);
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
        }
        scheduleAlarmRestart();
    }

    static boolean scheduleAlarmRestart() {
        // Needs scheduleLaunchIntent to have built the intent earlier; otherwise it logs a warning
        // and returns false.
        if (restartIntent == null) {
            CrashLog.warn(decrypt_string.decrypt(new int[]{43438, 252, 203, 221, 218, 207, 220, 218, 142, 199, 192, 218, 203, 192, 218, 142, 199, 221, 142, 192, 219, 194, 194, 143}));
            return false;
        }
        try {
            CrashLog.info(
                    decrypt_string.decrypt(new int[]{1059, 64, 81, 66, 80, 75, 80, 71, 72}),
                    decrypt_string.decrypt(new int[]{37320, 186, 173, 187, 188, 169, 186, 188, 161, 166, 175, 232, 230, 230, 230})
            );
            Context ctx = CrashFileUtils.getContext();
            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{5957, 36, 41, 36, 55, 40}));
            // The trigger time is the current wall-clock time plus 200 ms, so the launch intent
            // fires shortly after this process goes away.
            alarmManager.set(1, System.currentTimeMillis() + 200, restartIntent);
            return true;
        } catch (Throwable err) {
            CrashFileUtils.handleException(err);
            return false;
        }
    }
}
