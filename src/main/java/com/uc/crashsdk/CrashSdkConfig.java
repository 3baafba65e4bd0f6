/*
 * Holds the crash reporting configuration as static state: a CustomInfo and a VersionInfo that
 * start installs, after which most getters read fields of customInfo directly and throw
 * NullPointerException if nothing has been installed yet, while isDebug and isPrintStackInfos
 * return true in that case. start normalizes the settings with applyDefaults, creates the log
 * directories and pushes values to native code through JNIBridge calls keyed by numeric ids, in
 * batches spread over syncBaseInfoToNative, syncLogInfoToNative and syncRuntimeInfoToNative. Later
 * changes go through updateCustomInfo and updateVersionInfo, each under its own lock. These copy
 * the new values into the live objects and resend them to native code only when
 * CrashStateManager.nativeEnabled is set. Bundle-based callers can build candidate objects first
 * with mergeCustomInfo and mergeVersionInfo. Directory paths and the computed build id are built
 * lazily once and then reused.
 */
package com.uc.crashsdk;

import android.os.Build;
import android.os.Bundle;

import com.common.decrypt_string;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;
import com.uc.crashsdk.util.RegionSettings;
import com.uc.crashsdk.net.ReportController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.zip.ZipFile;

public class CrashSdkConfig {
    /**
     * Created by start when zip logging is off and by updateCustomInfo when zipping is switched
     * off; the message is a fixed string followed by the supplied value, and this class never
     * throws it.
     */
    public static RuntimeException zipLogError = null;
    /**
     * Created by start and by updateCustomInfo when log encryption is switched on; switching
     * encryption off later does not reset it to null.
     */
    public static RuntimeException encryptLogError = null;
    /**
     * The live settings object, null until start or updateCustomInfo runs; updateCustomInfo
     * mutates this same instance field by field, so getters see each change as soon as it is
     * written.
     */
    private static CustomInfo customInfo = null;
    /**
     * Guards only the replacement inside updateVersionInfo; start and mergeVersionInfo read or
     * assign versionInfo without taking it.
     */
    private static final Object versionLock = new Object();
    private static VersionInfo versionInfo = null;
    /**
     * Serializes updateCustomInfo calls against each other; start and every getter touch
     * customInfo without holding it.
     */
    private static final Object infoLock = new Object();
    /**
     * Result of computeBuildId, including the fallback value stored on failure, so the package
     * file is not reopened once a value is cached.
     */
    private static String cachedBuildId = null;
    /**
     * The three path caches are filled on first use from the base dir and folder names at that
     * moment; later changes to those inputs are not reflected.
     */
    private static String tagFilesPath = null;
    private static String crashLogsPath = null;
    private static String logsBackupPath = null;

    /**
     * In the system process it stops after storing both objects, so no directories are created and
     * native code is not set up. A failure in prepareDirs goes to CrashFileUtils.handleException
     * and does not block the native setup that follows.
     */
    public static void start(CustomInfo info, VersionInfo version) {
        customInfo = new CustomInfo(info);
        // applyDefaults changes the stored object, not the caller's; the messages below append the
        // caller's values, which match because applyDefaults never touches mZipLog or mEncryptLog.
        applyDefaults(customInfo);
        if (!customInfo.mZipLog) {
            zipLogError = new RuntimeException(decrypt_string.decrypt(new int[]{29692, 149, 146, 149, 136, 149, 157, 144, 149, 134, 153, 220, 143, 153, 136, 220, 145, 166, 149, 140, 176, 147, 155, 220, 136, 147, 220, 154, 157, 144, 143, 153, 208, 220, 149, 146, 154, 147, 210, 145, 166, 149, 140, 176, 147, 155, 198, 220}) + info.mZipLog);
        }
        if (customInfo.mEncryptLog) {
            encryptLogError = new RuntimeException(decrypt_string.decrypt(new int[]{28591, 198, 193, 198, 219, 198, 206, 195, 198, 213, 202, 143, 220, 202, 219, 143, 194, 234, 193, 204, 221, 214, 223, 219, 227, 192, 200, 143, 219, 192, 143, 219, 221, 218, 202, 131, 143, 198, 193, 201, 192, 129, 194, 234, 193, 204, 221, 214, 223, 219, 227, 192, 200, 149, 143}) + info.mEncryptLog);
        }
        versionInfo = new VersionInfo(version);
        if (CrashStateManager.isSystemProcess()) {
            return;
        }
        try {
            prepareDirs();
        } catch (Throwable th) {
            CrashFileUtils.handleException(th);
        }
        // The native library's setup, whose last step installs the Java crash handler.
        syncRuntimeInfoToNative();
    }

    /**
     * Normalizes a settings object in place before use; start and updateCustomInfo both call it,
     * so the same forced limits also apply to every update.
     */
    private static void applyDefaults(CustomInfo info) {
        // A null extension is replaced before the equality check below, which would otherwise
        // throw NullPointerException.
        if (info.mZippedLogExtension == null) {
            info.mZippedLogExtension = decrypt_string.decrypt(new int[]{58262});
        }
        // One specific extension value is rejected, and the IllegalArgumentException propagates
        // out of start or updateCustomInfo; in updateCustomInfo this happens before any live field
        // is changed.
        if (info.mZippedLogExtension.equals(decrypt_string.decrypt(new int[]{34465, 143, 213, 204, 209}))) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{23714, 207, 248, 203, 210, 210, 199, 198, 238, 205, 197, 231, 218, 214, 199, 204, 209, 203, 205, 204, 130, 193, 195, 204, 130, 204, 205, 214, 130, 192, 199, 130, 133, 140, 214, 207, 210, 133, 131}));
        }
        // Omitting a crash type also turns off forwarding that type to the default handler,
        // whatever the caller requested.
        if (info.mOmitJavaCrash) {
            info.mCallJavaDefaultHandler = false;
        }
        if (info.mOmitNativeCrash) {
            info.mCallNativeDefaultHandler = false;
        }
        // Higher log levels raise the limits and turn on synchronous upload, backups and debug output
        long logLevel = CrashDispatcher.getLogLevel();
        // Levels are cumulative: level 3 gets every assignment from levels 1, 2 and 3, while level
        // 0 or a negative level leaves the caller's values alone. The assignments overwrite caller
        // values even when those are larger; 268435456 bytes is 256 × 1024 × 1024, that is 256 MiB
        // per day.
        if (logLevel >= 1) {
            info.mMaxBuiltinLogFilesCount = 200;
            info.mMaxCustomLogFilesCount = 100;
            info.mMaxUploadBytesPerDay = 268435456L;
            info.mMaxUploadBuiltinLogCountPerDay = 2000;
            info.mMaxUploadCustomLogCountPerDay = 2000;
            info.mMaxCustomLogCountPerTypePerDay = 100;
            info.mMaxAnrLogCountPerProcess = 100;
            info.mAnrTraceStrategy = 2;
            if (logLevel >= 2) {
                info.mSyncUploadSetupCrashLogs = true;
                info.mSyncUploadLogs = true;
                if (logLevel >= 3) {
                    info.mBackupLogs = true;
                    info.mPrintStackInfos = true;
                    info.mDebug = true;
                }
            }
        }
    }

    /**
     * Both folder names are joined to the same base dir by getTagFilesPath and getCrashLogsPath,
     * so equal names would make the two paths identical; that case is rejected with
     * IllegalArgumentException.
     */
    public static void checkFolderNames(CustomInfo info) {
        // These asserts only run when assertions are enabled; otherwise a null tag folder name
        // reaches equals and throws NullPointerException.
        assert info.mTagFilesFolderName != null;
        assert info.mCrashLogsFolderName != null;
        if (info.mTagFilesFolderName.equals(info.mCrashLogsFolderName)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{4838, 139, 178, 135, 129, 160, 143, 138, 131, 149, 160, 137, 138, 130, 131, 148, 168, 135, 139, 131, 198, 135, 136, 130, 198, 139, 165, 148, 135, 149, 142, 170, 137, 129, 149, 160, 137, 138, 130, 131, 148, 168, 135, 139, 131, 198, 133, 135, 136, 198, 136, 137, 146, 198, 132, 131, 198, 149, 131, 146, 198, 146, 137, 198, 146, 142, 131, 198, 149, 135, 139, 131, 199}));
        }
    }

    /**
     * The new versionInfo is stored even when native code is off. With native code on, the same
     * keys as syncBaseInfoToNative are resent, after refreshNativeConfig and before cmd(2), so the
     * getters' fallbacks for empty fields apply here too.
     */
    public static void updateVersionInfo(VersionInfo version) {
        synchronized (versionLock) {
            versionInfo = new VersionInfo(version);
            CrashDispatcher.refreshNativeConfig();
            if (CrashStateManager.nativeEnabled) {
                JNIBridge.set(109, getVersion());
                JNIBridge.set(110, getSubVersion());
                JNIBridge.set(111, getBuildId());
                JNIBridge.set(112, decrypt_string.decrypt(new int[]{4217, 75, 77, 73, 76, 72, 76, 72, 73, 75, 73, 77, 72}));
                JNIBridge.cmd(2);
            }
        }
    }

    /**
     * The base and secondary directories are always ensured; the backup directory is created only
     * when backups are enabled, and a false result from mkdirs is ignored.
     */
    static void prepareDirs() {
        CrashStateManager.ensureBaseDir();
        CrashStateManager.ensureSecondaryDir();
        if (customInfo.mBackupLogs) {
            File file = new File(getLogsBackupPath());
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * Needs start to have run: it dereferences customInfo directly, and the version getters
     * dereference versionInfo. Keys 109 to 112 carry the same values that updateVersionInfo
     * resends later.
     */
    public static void syncBaseInfoToNative() {
        JNIBridge.set(103, CrashFileUtils.getBaseDir());
        JNIBridge.set(104, customInfo.mTagFilesFolderName);
        JNIBridge.set(105, customInfo.mCrashLogsFolderName);
        JNIBridge.set(106, getLogsBackupPath());
        JNIBridge.set(107, CrashDispatcher.getCacheDirPath());
        JNIBridge.set(108, CrashStateManager.getProcessTag());
        JNIBridge.set(109, getVersion());
        JNIBridge.set(110, getSubVersion());
        JNIBridge.set(111, getBuildId());
        JNIBridge.set(112, decrypt_string.decrypt(new int[]{20131, 145, 151, 147, 150, 146, 150, 146, 147, 145, 147, 151, 146}));
        JNIBridge.set(116, Build.MODEL);
        JNIBridge.set(117, Build.VERSION.RELEASE);
        JNIBridge.set(118, CrashDispatcher.getBuildChannel());
        JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
        JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
        JNIBridge.set(7, customInfo.mReservedNativeMemoryBytes);
        JNIBridge.set(100, customInfo.mNativeCrashLogFileName);
        JNIBridge.set(101, customInfo.mUnexpCrashLogFileName);
        JNIBridge.set(35, customInfo.mEnableMemoryGroup);
        JNIBridge.set(36, customInfo.mEnableLibcMallocDetail);
        JNIBridge.set(131, customInfo.mLibcMallocDetailConfig);
        JNIBridge.set(102, customInfo.mAppId);
        JNIBridge.set(38, customInfo.mCrashRateUploadUrl);
        JNIBridge.set(39, customInfo.mCrashSDKAuthUrl);
    }

    public static void syncLogInfoToNative() {
        // The null-tolerant getters are used for keys 11 and 18; once customInfo is set they
        // return exactly mPrintStackInfos and mDebug.
        JNIBridge.set(11, isPrintStackInfos());
        JNIBridge.set(12, customInfo.mBackupLogs);
        JNIBridge.set(13, customInfo.mCrashRestartInterval);
        JNIBridge.set(14, customInfo.mMaxBuiltinLogFilesCount);
        JNIBridge.set(15, customInfo.mMaxNativeLogcatLineCount);
        JNIBridge.set(16, customInfo.mMaxUnexpLogcatLineCount);
        JNIBridge.set(31, customInfo.mMaxAnrLogcatLineCount);
        JNIBridge.set(18, isDebug());
        JNIBridge.set(20, Build.VERSION.SDK_INT);
        JNIBridge.set(21, customInfo.mOmitNativeCrash);
        JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
        JNIBridge.set(8, customInfo.mDisableSignals);
        JNIBridge.set(9, customInfo.mDisableBackgroundSignals);
        // The zip flag is sent as 1 or 0 together with the extension in one call; updateCustomInfo
        // uses the same form, so native code always gets both values together.
        JNIBridge.nativeSet(3, customInfo.mZipLog ? 1L : 0L, customInfo.mZippedLogExtension, null);
        JNIBridge.set(4, customInfo.mLogMaxBytesLimit);
        JNIBridge.set(119, Build.FINGERPRINT);
    }

    /**
     * Flags 34 and 1 are only ever sent as true here; if the condition is false, nothing is sent
     * for that key. The AppConfig directory setup and key 113 come before cmd(1). Keys 22, 122 and
     * 33, the extra value, the crash type mask, the custom tag and
     * CrashFileUtils.onNativeSetupDone follow, in that order.
     */
    public static void syncRuntimeInfoToNative() {
        JNIBridge.set(23, customInfo.mIsInternational);
        if (CrashStateManager.isReported()) {
            JNIBridge.set(34, true);
        }
        if (CrashDispatcher.isNativeDebug()) {
            JNIBridge.set(1, true);
        }
        JNIBridge.set(10, customInfo.mFdDumpMinLimit);
        JNIBridge.nativeCmd(3, customInfo.mReservedNativeFileHandleCount, null, null);
        JNIBridge.nativeSetForeground(CrashStateManager.isForegroundOnly());
        JNIBridge.set(2, CrashStateManager.isMainProcess());
        AppConfig.initAppDirs();
        AppConfig.initCrashDirs();
        AppConfig.initReportDirs();
        AppConfig.initTraceDirs();
        JNIBridge.set(113, AppConfig.configValue);
        JNIBridge.cmd(1);
        JNIBridge.set(22, customInfo.mThreadsDumpMinLimit);
        JNIBridge.set(122, AppConfig.getAppLogPath());
        JNIBridge.set(33, AppConfig.getLogPath());
        // Sends AppConfig.extraValue only when native code is enabled; otherwise the value stays
        // in AppConfig for a later call.
        syncExtraToNative();
        CrashStateManager.applyCrashTypeMask();
        CrashStateManager.applyCustomTag();
        CrashFileUtils.onNativeSetupDone();
    }

    public static String getAppId() {
        return customInfo.mAppId;
    }

    /**
     * True when at least one of the Java, native or unexpected crash log file names is non-empty;
     * checks stop at the first one found, in that order.
     */
    static boolean hasCrashLogs() {
        if (CrashFileUtils.isNotEmpty(customInfo.mJavaCrashLogFileName)) {
            return true;
        }
        if (CrashFileUtils.isNotEmpty(customInfo.mNativeCrashLogFileName)) {
            return true;
        }
        return CrashFileUtils.isNotEmpty(customInfo.mUnexpCrashLogFileName);
    }

    static String getJavaCrashLogFileName() {
        return customInfo.mJavaCrashLogFileName;
    }

    static int getCrashRestartInterval() {
        return customInfo.mCrashRestartInterval;
    }

    static boolean isCallJavaDefaultHandler() {
        return customInfo.mCallJavaDefaultHandler;
    }

    static boolean isEnableKillProcessAfterCrash() {
        return customInfo.mEnableKillProcessAfterCrash;
    }

    static boolean isDumpHprofDataForJavaOOM() {
        return customInfo.mDumpHprofDataForJavaOOM;
    }

    static boolean isRenameFileToDefaultName() {
        return customInfo.mRenameFileToDefaultName;
    }

    static int getMaxBuiltinLogFilesCount() {
        return customInfo.mMaxBuiltinLogFilesCount;
    }

    static int getMaxCustomLogFilesCount() {
        return customInfo.mMaxCustomLogFilesCount;
    }

    static int getMaxJavaLogcatLineCount() {
        return customInfo.mMaxJavaLogcatLineCount;
    }

    static int getUnexpDelayMillSeconds() {
        return customInfo.mUnexpDelayMillSeconds;
    }

    static int getUnexpSubTypes() {
        return customInfo.mUnexpSubTypes;
    }

    static boolean isBackupLogs() {
        return customInfo.mBackupLogs;
    }

    public static boolean isSyncUploadSetupCrashLogs() {
        return customInfo.mSyncUploadSetupCrashLogs;
    }

    static boolean isSyncUploadLogs() {
        return customInfo.mSyncUploadLogs;
    }

    static boolean isOmitJavaCrash() {
        return customInfo.mOmitJavaCrash;
    }

    static boolean isAutoDeleteOldVersionStats() {
        return customInfo.mAutoDeleteOldVersionStats;
    }

    static boolean isZipLog() {
        return customInfo.mZipLog;
    }

    static String getZippedLogExtension() {
        return customInfo.mZippedLogExtension;
    }

    static boolean isEncryptLog() {
        return customInfo.mEncryptLog;
    }

    public static String getCrashLogUploadUrl() {
        return customInfo.mCrashLogUploadUrl;
    }

    public static String getCrashRateUploadUrl() {
        return customInfo.mCrashRateUploadUrl;
    }

    static int getLogMaxBytesLimit() {
        return customInfo.mLogMaxBytesLimit;
    }

    static int getLogMaxUploadBytesLimit() {
        return customInfo.mLogMaxUploadBytesLimit;
    }

    static long getMaxUploadBytesPerDay() {
        return customInfo.mMaxUploadBytesPerDay;
    }

    static int getMaxUploadBuiltinLogCountPerDay() {
        return customInfo.mMaxUploadBuiltinLogCountPerDay;
    }

    static int getMaxUploadCustomLogCountPerDay() {
        return customInfo.mMaxUploadCustomLogCountPerDay;
    }

    static int getMaxCustomLogCountPerTypePerDay() {
        return customInfo.mMaxCustomLogCountPerTypePerDay;
    }

    static int getInfoUpdateInterval() {
        return customInfo.mInfoUpdateInterval;
    }

    static int getInfoSaveFrequency() {
        return customInfo.mInfoSaveFrequency;
    }

    static int getReservedJavaFileHandleCount() {
        return customInfo.mReservedJavaFileHandleCount;
    }

    static int getFdDumpMinLimit() {
        return customInfo.mFdDumpMinLimit;
    }

    static int getThreadsDumpMinLimit() {
        return customInfo.mThreadsDumpMinLimit;
    }

    static boolean isAutoDetectLifeCycle() {
        return customInfo.mAutoDetectLifeCycle;
    }

    static boolean isMonitorBattery() {
        return customInfo.mMonitorBattery;
    }

    static int getAnrTraceStrategy() {
        return customInfo.mAnrTraceStrategy;
    }

    /**
     * Returns true while customInfo is null, so debug behaviour is on until a configuration has
     * been installed.
     */
    public static boolean isDebug() {
        return customInfo == null || customInfo.mDebug;
    }

    /**
     * Like isDebug, returns true before any configuration exists.
     */
    static boolean isPrintStackInfos() {
        return customInfo == null || customInfo.mPrintStackInfos;
    }

    public static boolean isEnableStatReport() {
        return customInfo.mEnableStatReport;
    }

    public static boolean isInternational() {
        return customInfo.mIsInternational;
    }

    public static boolean isAddPvForNewDay() {
        return customInfo.mAddPvForNewDay;
    }

    /**
     * Needs versionInfo to be set. An empty version falls back to AppConfig.getAppLogPath()
     * without sanitizing; a non-empty one goes through sanitize.
     */
    public static String getVersion() {
        if (CrashFileUtils.isEmpty(versionInfo.mVersion)) {
            return AppConfig.getAppLogPath();
        }
        return sanitize(versionInfo.mVersion);
    }

    /**
     * An empty sub-version is replaced by a fixed string; unlike version and build id, a non-empty
     * sub-version is returned without sanitize.
     */
    public static String getSubVersion() {
        if (CrashFileUtils.isEmpty(versionInfo.mSubVersion)) {
            return decrypt_string.decrypt(new int[]{13609, 91, 76, 69, 76, 72, 90, 76});
        }
        return versionInfo.mSubVersion;
    }

    /**
     * An empty build id is derived from the installed package by computeBuildId; a supplied one is
     * sanitized.
     */
    public static String getBuildId() {
        if (CrashFileUtils.isEmpty(versionInfo.mBuildId)) {
            return computeBuildId();
        }
        return sanitize(versionInfo.mBuildId);
    }

    /**
     * Null passes through unchanged. Otherwise each occurrence of one fixed pattern is replaced by
     * a fixed replacement, and replaceAll treats the pattern as a regular expression. The contains
     * check skips the regex work when the pattern is absent.
     */
    private static String sanitize(String value) {
        return (value == null || !value.contains(decrypt_string.decrypt(new int[]{53006, 81}))) ? value : value.replaceAll(decrypt_string.decrypt(new int[]{53006, 81}), decrypt_string.decrypt(new int[]{55280, 221}));
    }

    // Derives the build id from the CRC of an entry in the installed package
    private static String computeBuildId() {
        // There is no lock here, so two first calls made at the same time may both open the file;
        // either one produces the same value.
        if (cachedBuildId != null) {
            return cachedBuildId;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(CrashFileUtils.getApkPath());
            // Long.toHexString does no zero-padding: a CRC of 255 gives "ff", not "000000ff". If
            // the entry is missing, getEntry returns null and getCrc throws NullPointerException,
            // which the catch below handles.
            cachedBuildId = Long.toHexString(zipFile.getEntry(decrypt_string.decrypt(new int[]{64415, 252, 243, 254, 236, 236, 250, 236, 177, 251, 250, 231})).getCrc());
            CrashLog.info(decrypt_string.decrypt(new int[]{35342, 109, 124, 111, 125, 102, 125, 106, 101}), decrypt_string.decrypt(new int[]{23897, 47, 60, 43, 42, 48, 54, 55, 121, 44, 55, 48, 40, 44, 60, 121, 59, 44, 48, 53, 61, 121, 48, 61, 99, 121}) + cachedBuildId);
        } catch (Throwable th) {
            // Any failure caches a fixed fallback, so later calls return it without retrying the
            // package.
            cachedBuildId = decrypt_string.decrypt(new int[]{55295});
            CrashFileUtils.handleException(th);
        } finally {
            // Closing happens on both paths; an error thrown by close is ignored so it cannot
            // replace the cached result.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return cachedBuildId;
    }

    public static String getTagFilesPath() {
        if (tagFilesPath == null) {
            // With base dir B and folder name "tags" the path becomes B/tags/ with a trailing
            // separator, and it is not rebuilt if the folder name changes later.
            tagFilesPath = CrashFileUtils.getBaseDir() + File.separatorChar + customInfo.mTagFilesFolderName + File.separatorChar;
        }
        return tagFilesPath;
    }

    static String getCrashLogsPath() {
        if (crashLogsPath == null) {
            // Built the same way as the tag path, from mCrashLogsFolderName, and cached on first
            // use.
            crashLogsPath = CrashFileUtils.getBaseDir() + File.separatorChar + customInfo.mCrashLogsFolderName + File.separatorChar;
        }
        return crashLogsPath;
    }

    static String getLogsBackupPath() {
        if (logsBackupPath == null) {
            if (CrashFileUtils.isEmpty(customInfo.mLogsBackupPathName)) {
                // With no custom name, the crash logs folder name is nested under a fixed folder
                // inside the base dir, with two separators between them, and a trailing separator.
                logsBackupPath = CrashFileUtils.getBaseDir() + File.separatorChar + decrypt_string.decrypt(new int[]{11219, 190, 160, 183, 177}) + File.separatorChar + File.separatorChar + customInfo.mCrashLogsFolderName + File.separatorChar;
            } else {
                // A custom path is used as given rather than relative to the base dir; surrounding
                // spaces are trimmed and a separator is appended when missing, so " /sdcard/bk "
                // becomes "/sdcard/bk/".
                String customPath = customInfo.mLogsBackupPathName.trim();
                if (!customPath.endsWith(File.separator)) {
                    customPath = customPath + File.separator;
                }
                logsBackupPath = customPath;
            }
        }
        return logsBackupPath;
    }

    /**
     * Copies bundle entries into public fields with exactly the same name, and ignores keys that
     * match no field. A given target is modified and returned; otherwise a new instance based
     * on the current config is used. The current config itself is not changed here.
     */
    public static CustomInfo mergeCustomInfo(CustomInfo target, Bundle bundle) {
        if (target == null) {
            target = customInfo == null ? new CustomInfo() : new CustomInfo(customInfo);
        }
        // getFields returns only public fields, inherited ones included, so keys that match
        // non-public fields are never applied.
        Field[] fields = target.getClass().getFields();
        for (String key : bundle.keySet()) {
            for (Field field : fields) {
                if (field.getName().equals(key)) {
                    // Bundle.get returns a boxed value. Field.set unboxes it for primitive fields
                    // and throws IllegalArgumentException for a mismatched type, such as an
                    // Integer for a boolean field, or for null in a primitive field; a final field
                    // gives IllegalAccessException.
                    Object value = bundle.get(key);
                    try {
                        field.set(target, value);
                    } catch (Exception e) {
                        CrashFileUtils.handleException(e);
                        // The rethrown message holds the key, the field's type name and the
                        // value's class name, or a fixed text for null. Fields set before the
                        // failing key keep their new values in target.
                        StringBuilder message = new StringBuilder(decrypt_string.decrypt(new int[]{5609, 175, 128, 140, 133, 141, 201}));
                        message.append(key);
                        message.append(decrypt_string.decrypt(new int[]{33697, 129, 204, 212, 210, 213, 129, 195, 196, 129, 192, 129}));
                        message.append(field.getType().getName());
                        message.append(decrypt_string.decrypt(new int[]{50455, 59, 55, 117, 98, 99, 55, 112, 126, 97, 114, 55, 118, 55}));
                        message.append(value != null ? value.getClass().getName() : decrypt_string.decrypt(new int[]{45790, 246, 176, 171, 178, 178, 247}));
                        throw new IllegalArgumentException(message.toString());
                    }
                }
            }
        }
        return target;
    }

    /**
     * Returns a copy of the current version info, or a blank one, with each of three string keys
     * applied only when non-empty, so an empty or missing entry cannot clear a value.
     * Bundle.getString returns null for missing keys and for values that are not Strings.
     * versionInfo itself is not replaced here.
     */
    public static VersionInfo mergeVersionInfo(Bundle bundle) {
        VersionInfo merged = versionInfo == null ? new VersionInfo() : new VersionInfo(versionInfo);
        String version = bundle.getString(decrypt_string.decrypt(new int[]{22584, 85, 110, 93, 74, 75, 81, 87, 86}));
        if (!CrashFileUtils.isEmpty(version)) {
            merged.mVersion = version;
        }
        String subVersion = bundle.getString(decrypt_string.decrypt(new int[]{61264, 61, 3, 37, 50, 6, 53, 34, 35, 57, 63, 62}));
        if (!CrashFileUtils.isEmpty(subVersion)) {
            merged.mSubVersion = subVersion;
        }
        String buildId = bundle.getString(decrypt_string.decrypt(new int[]{19585, 236, 195, 244, 232, 237, 229, 200, 229}));
        if (!CrashFileUtils.isEmpty(buildId)) {
            merged.mBuildId = buildId;
        }
        // Unlike the other keys, the extra value has a side effect right away: it is stored in
        // AppConfig.extraValue and sent to native code before the merged result is returned.
        String extra = bundle.getString(decrypt_string.decrypt(new int[]{13308, 159, 142, 138, 153, 142}));
        if (!CrashFileUtils.isEmpty(extra)) {
            AppConfig.extraValue = extra;
            syncExtraToNative();
        }
        return merged;
    }

    /**
     * Sends the extra value under key 24 with a fixed 1; skipped when native code is disabled.
     */
    private static void syncExtraToNative() {
        if (CrashStateManager.nativeEnabled) {
            JNIBridge.nativeSet(24, 1L, AppConfig.extraValue, null);
        }
    }

    /**
     * Reference equality covers two nulls and the same instance; after that, one null gives false
     * and two strings compare by content. For example, (null, null) is true and ("a", null) is
     * false.
     */
    private static boolean equalsNullable(String first, String second) {
        if (first == second) {
            return true;
        }
        return (first == null || second == null || !first.equals(second)) ? false : true;
    }

    // Copies changed settings into the current config, pushes them to native code and returns how many changed
    public static int updateCustomInfo(CustomInfo info) {
        int changes;
        synchronized (infoLock) {
            // A null argument returns 0 without touching any state.
            if (info == null) {
                return 0;
            }
            // applyDefaults mutates the caller's object, not a copy, and its exception leaves the
            // live config unchanged.
            applyDefaults(info);
            // With no earlier start, a blank CustomInfo is the baseline, so every field in info
            // that differs from the constructor defaults is counted as a change.
            if (customInfo == null) {
                customInfo = new CustomInfo();
            }
            CustomInfo current = customInfo;
            boolean equalsNullable = equalsNullable(info.mAppId, current.mAppId);
            if (equalsNullable) {
                changes = 0;
            } else {
                current.mAppId = info.mAppId;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(102, current.mAppId);
                }
                changes = 1;
            }
            // Starts true only when the app id changed; a native or unexpected log file name
            // change also sets it. refreshNativeConfig and cmd(2) then run once for all of these.
            // For example, changing only the native file name gives changes 1 and one refresh.
            boolean nativeConfigChanged = changes != 0;
            // The Java crash log file name has no native key; it is read through
            // getJavaCrashLogFileName and hasCrashLogs.
            if (!equalsNullable(info.mJavaCrashLogFileName, current.mJavaCrashLogFileName)) {
                current.mJavaCrashLogFileName = info.mJavaCrashLogFileName;
                changes++;
            }
            if (!equalsNullable(info.mNativeCrashLogFileName, current.mNativeCrashLogFileName)) {
                current.mNativeCrashLogFileName = info.mNativeCrashLogFileName;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(100, current.mNativeCrashLogFileName);
                }
                changes++;
                nativeConfigChanged = true;
            }
            if (!equalsNullable(info.mUnexpCrashLogFileName, current.mUnexpCrashLogFileName)) {
                current.mUnexpCrashLogFileName = info.mUnexpCrashLogFileName;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(101, current.mUnexpCrashLogFileName);
                }
                changes++;
                nativeConfigChanged = true;
            }
            if (nativeConfigChanged) {
                CrashDispatcher.refreshNativeConfig();
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.cmd(2);
                }
            }
            // From here on, each differing field is copied and counted once, and the ones with a
            // native key are resent only when native code is enabled. Fields without a push, such
            // as mMaxJavaLogcatLineCount, take effect through their getters.
            if (current.mPrintStackInfos != info.mPrintStackInfos) {
                current.mPrintStackInfos = info.mPrintStackInfos;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(11, current.mPrintStackInfos);
                }
                changes++;
            }
            if (current.mDebug != info.mDebug) {
                current.mDebug = info.mDebug;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(18, current.mDebug);
                }
                changes++;
            }
            if (current.mBackupLogs != info.mBackupLogs) {
                current.mBackupLogs = info.mBackupLogs;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(12, current.mBackupLogs);
                }
                changes++;
            }
            if (current.mOmitNativeCrash != info.mOmitNativeCrash) {
                current.mOmitNativeCrash = info.mOmitNativeCrash;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(21, current.mOmitNativeCrash);
                }
                changes++;
            }
            if (current.mCrashRestartInterval != info.mCrashRestartInterval) {
                current.mCrashRestartInterval = info.mCrashRestartInterval;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(13, current.mCrashRestartInterval);
                }
                // A negative interval is stored and sent to native code without scheduling the
                // launch intent; zero or more schedules it.
                if (current.mCrashRestartInterval >= 0) {
                    CrashStateManager.scheduleLaunchIntent();
                }
                changes++;
            }
            if (current.mMaxBuiltinLogFilesCount != info.mMaxBuiltinLogFilesCount) {
                current.mMaxBuiltinLogFilesCount = info.mMaxBuiltinLogFilesCount;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(14, current.mMaxBuiltinLogFilesCount);
                }
                changes++;
            }
            if (current.mMaxNativeLogcatLineCount != info.mMaxNativeLogcatLineCount) {
                current.mMaxNativeLogcatLineCount = info.mMaxNativeLogcatLineCount;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(15, current.mMaxNativeLogcatLineCount);
                }
                changes++;
            }
            if (current.mMaxJavaLogcatLineCount != info.mMaxJavaLogcatLineCount) {
                current.mMaxJavaLogcatLineCount = info.mMaxJavaLogcatLineCount;
                changes++;
            }
            if (current.mMaxUnexpLogcatLineCount != info.mMaxUnexpLogcatLineCount) {
                current.mMaxUnexpLogcatLineCount = info.mMaxUnexpLogcatLineCount;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(16, current.mMaxUnexpLogcatLineCount);
                }
                changes++;
            }
            if (current.mMaxAnrLogcatLineCount != info.mMaxAnrLogcatLineCount) {
                current.mMaxAnrLogcatLineCount = info.mMaxAnrLogcatLineCount;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(31, current.mMaxAnrLogcatLineCount);
                }
                changes++;
            }
            boolean zipConfigChanged = false;
            // Switching zipping off logs a native error and creates a new zipLogError. Switching
            // it on leaves any earlier zipLogError in place.
            if (current.mZipLog != info.mZipLog) {
                current.mZipLog = info.mZipLog;
                if (!current.mZipLog) {
                    CrashLog.nativeError(decrypt_string.decrypt(new int[]{25091, 71, 70, 65, 86, 68}), decrypt_string.decrypt(new int[]{7111, 178, 183, 163, 166, 179, 162, 132, 178, 180, 179, 168, 170, 142, 169, 161, 168, 142, 170, 183, 171, 231, 180, 162, 179, 231, 170, 157, 174, 183, 139, 168, 160, 231, 179, 168, 231, 161, 166, 171, 180, 162}));
                    zipLogError = new RuntimeException(decrypt_string.decrypt(new int[]{14016, 181, 176, 164, 161, 180, 165, 131, 181, 179, 180, 175, 173, 137, 174, 166, 175, 137, 173, 176, 172, 224, 179, 165, 180, 224, 173, 154, 169, 176, 140, 175, 167, 224, 180, 175, 224, 166, 161, 172, 179, 165}));
                }
                changes++;
                zipConfigChanged = true;
            }
            if (!equalsNullable(info.mZippedLogExtension, current.mZippedLogExtension)) {
                current.mZippedLogExtension = info.mZippedLogExtension;
                changes++;
                zipConfigChanged = true;
            }
            // Flag and extension are sent together once, even when both changed in this call.
            if (zipConfigChanged && CrashStateManager.nativeEnabled) {
                JNIBridge.nativeSet(3, current.mZipLog ? 1L : 0L, current.mZippedLogExtension, null);
            }
            if (current.mLogMaxBytesLimit != info.mLogMaxBytesLimit) {
                current.mLogMaxBytesLimit = info.mLogMaxBytesLimit;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(4, current.mLogMaxBytesLimit);
                }
                changes++;
            }
            // Only switching encryption on logs and creates encryptLogError; switching it off just
            // stores the flag.
            if (current.mEncryptLog != info.mEncryptLog) {
                current.mEncryptLog = info.mEncryptLog;
                if (current.mEncryptLog) {
                    CrashLog.nativeError(decrypt_string.decrypt(new int[]{1835, 111, 110, 105, 126, 108}), decrypt_string.decrypt(new int[]{26373, 112, 117, 97, 100, 113, 96, 70, 112, 118, 113, 106, 104, 76, 107, 99, 106, 76, 104, 117, 105, 37, 118, 96, 113, 37, 104, 64, 107, 102, 119, 124, 117, 113, 73, 106, 98, 37, 113, 106, 37, 113, 119, 112, 96}));
                    encryptLogError = new RuntimeException(decrypt_string.decrypt(new int[]{17742, 59, 62, 42, 47, 58, 43, 13, 59, 61, 58, 33, 35, 7, 32, 40, 33, 7, 35, 62, 34, 110, 61, 43, 58, 110, 35, 11, 32, 45, 60, 55, 62, 58, 2, 33, 41, 110, 58, 33, 110, 58, 60, 59, 43}));
                }
                changes++;
            }
            if (current.mSyncUploadSetupCrashLogs != info.mSyncUploadSetupCrashLogs) {
                current.mSyncUploadSetupCrashLogs = info.mSyncUploadSetupCrashLogs;
                changes++;
            }
            if (current.mSyncUploadLogs != info.mSyncUploadLogs) {
                current.mSyncUploadLogs = info.mSyncUploadLogs;
                changes++;
            }
            if (current.mMaxCustomLogFilesCount != info.mMaxCustomLogFilesCount) {
                current.mMaxCustomLogFilesCount = info.mMaxCustomLogFilesCount;
                changes++;
            }
            if (current.mOmitJavaCrash != info.mOmitJavaCrash) {
                current.mOmitJavaCrash = info.mOmitJavaCrash;
                changes++;
            }
            if (current.mLogMaxUploadBytesLimit != info.mLogMaxUploadBytesLimit) {
                current.mLogMaxUploadBytesLimit = info.mLogMaxUploadBytesLimit;
                changes++;
            }
            if (current.mMaxUploadBytesPerDay != info.mMaxUploadBytesPerDay) {
                current.mMaxUploadBytesPerDay = info.mMaxUploadBytesPerDay;
                changes++;
            }
            if (current.mMaxUploadBuiltinLogCountPerDay != info.mMaxUploadBuiltinLogCountPerDay) {
                current.mMaxUploadBuiltinLogCountPerDay = info.mMaxUploadBuiltinLogCountPerDay;
                changes++;
            }
            if (current.mMaxUploadCustomLogCountPerDay != info.mMaxUploadCustomLogCountPerDay) {
                current.mMaxUploadCustomLogCountPerDay = info.mMaxUploadCustomLogCountPerDay;
                changes++;
            }
            if (current.mMaxCustomLogCountPerTypePerDay != info.mMaxCustomLogCountPerTypePerDay) {
                current.mMaxCustomLogCountPerTypePerDay = info.mMaxCustomLogCountPerTypePerDay;
                changes++;
            }
            if (current.mMaxAnrLogCountPerProcess != info.mMaxAnrLogCountPerProcess) {
                current.mMaxAnrLogCountPerProcess = info.mMaxAnrLogCountPerProcess;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(32, customInfo.mMaxAnrLogCountPerProcess);
                }
                changes++;
            }
            if (current.mCallJavaDefaultHandler != info.mCallJavaDefaultHandler) {
                current.mCallJavaDefaultHandler = info.mCallJavaDefaultHandler;
                changes++;
            }
            if (current.mEnableKillProcessAfterCrash != info.mEnableKillProcessAfterCrash) {
                current.mEnableKillProcessAfterCrash = info.mEnableKillProcessAfterCrash;
                changes++;
            }
            if (current.mCallNativeDefaultHandler != info.mCallNativeDefaultHandler) {
                current.mCallNativeDefaultHandler = info.mCallNativeDefaultHandler;
                changes++;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(5, customInfo.mCallNativeDefaultHandler);
                }
            }
            if (current.mDumpUserSolibBuildId != info.mDumpUserSolibBuildId) {
                current.mDumpUserSolibBuildId = info.mDumpUserSolibBuildId;
                changes++;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(6, customInfo.mDumpUserSolibBuildId);
                }
            }
            if (current.mDumpHprofDataForJavaOOM != info.mDumpHprofDataForJavaOOM) {
                current.mDumpHprofDataForJavaOOM = info.mDumpHprofDataForJavaOOM;
                changes++;
            }
            if (current.mRenameFileToDefaultName != info.mRenameFileToDefaultName) {
                current.mRenameFileToDefaultName = info.mRenameFileToDefaultName;
                changes++;
            }
            if (current.mAutoDeleteOldVersionStats != info.mAutoDeleteOldVersionStats) {
                current.mAutoDeleteOldVersionStats = info.mAutoDeleteOldVersionStats;
                changes++;
            }
            if (current.mFdDumpMinLimit != info.mFdDumpMinLimit) {
                current.mFdDumpMinLimit = info.mFdDumpMinLimit;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(10, current.mFdDumpMinLimit);
                }
                changes++;
            }
            if (current.mThreadsDumpMinLimit != info.mThreadsDumpMinLimit) {
                current.mThreadsDumpMinLimit = info.mThreadsDumpMinLimit;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(22, current.mThreadsDumpMinLimit);
                }
                changes++;
            }
            // The debug flag is cleared only when the interval moves from zero or less to a
            // positive value. For example, 0 to 60 clears it, but 30 to 60 does not; the check
            // reads the old value, so it must come before the assignment.
            if (current.mInfoUpdateInterval != info.mInfoUpdateInterval) {
                if (current.mInfoUpdateInterval <= 0 && info.mInfoUpdateInterval > 0) {
                    AppConfig.setDebugFlag(false);
                }
                current.mInfoUpdateInterval = info.mInfoUpdateInterval;
                changes++;
            }
            if (current.mInfoSaveFrequency != info.mInfoSaveFrequency) {
                current.mInfoSaveFrequency = info.mInfoSaveFrequency;
                changes++;
            }
            if (current.mDisableBackgroundSignals != info.mDisableBackgroundSignals) {
                current.mDisableBackgroundSignals = info.mDisableBackgroundSignals;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(9, current.mDisableBackgroundSignals);
                }
                changes++;
            }
            // Enabling calls CrashDispatcher.enableStatReport; disabling only stores the flag.
            if (current.mEnableStatReport != info.mEnableStatReport) {
                current.mEnableStatReport = info.mEnableStatReport;
                if (current.mEnableStatReport) {
                    CrashDispatcher.enableStatReport();
                }
                changes++;
            }
            if (current.mEnableCrpStat != info.mEnableCrpStat) {
                current.mEnableCrpStat = info.mEnableCrpStat;
                changes++;
            }
            if (current.mEnableStatToWPKDirect != info.mEnableStatToWPKDirect) {
                current.mEnableStatToWPKDirect = info.mEnableStatToWPKDirect;
                changes++;
            }
            // A region change also resets the dispatcher's state, the report cache and region
            // settings, whether or not native code is enabled.
            if (current.mIsInternational != info.mIsInternational) {
                current.mIsInternational = info.mIsInternational;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(23, current.mIsInternational);
                }
                CrashDispatcher.resetInternational();
                ReportController.clearCache();
                RegionSettings.onInternationalChanged();
                changes++;
            }
            // Turning lifecycle detection on posts the init task; turning it off only stores the
            // flag.
            if (current.mAutoDetectLifeCycle != info.mAutoDetectLifeCycle) {
                current.mAutoDetectLifeCycle = info.mAutoDetectLifeCycle;
                if (current.mAutoDetectLifeCycle) {
                    CrashStateManager.postInitTask();
                }
                changes++;
            }
            if (current.mMonitorBattery != info.mMonitorBattery) {
                current.mMonitorBattery = info.mMonitorBattery;
                // The call receives CrashStateManager.isForegroundOnly() rather than the new flag,
                // and it runs for a change in either direction.
                CrashDispatcher.setMonitorBattery(CrashStateManager.isForegroundOnly());
                changes++;
            }
            if (current.mUnexpSubTypes != info.mUnexpSubTypes) {
                current.mUnexpSubTypes = info.mUnexpSubTypes;
                changes++;
            }
            if (current.mEnableMemoryGroup != info.mEnableMemoryGroup) {
                current.mEnableMemoryGroup = info.mEnableMemoryGroup;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(35, current.mEnableMemoryGroup);
                }
                changes++;
            }
            if (current.mEnableLibcMallocDetail != info.mEnableLibcMallocDetail) {
                current.mEnableLibcMallocDetail = info.mEnableLibcMallocDetail;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(36, current.mEnableLibcMallocDetail);
                }
                changes++;
            }
            if (current.mLibcMallocDetailConfig != info.mLibcMallocDetailConfig) {
                current.mLibcMallocDetailConfig = info.mLibcMallocDetailConfig;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(131, current.mLibcMallocDetailConfig);
                }
                changes++;
            }
            // The user id and channel have no native key; getUserId and getChannel read them
            // directly.
            if (!equalsNullable(info.mUserId, current.mUserId)) {
                current.mUserId = info.mUserId;
                changes++;
            }
            if (!equalsNullable(info.mChannel, current.mChannel)) {
                current.mChannel = info.mChannel;
                changes++;
            }
            // equalsNullable is symmetric, so the reversed argument order here gives the same
            // result as in the checks above.
            if (!equalsNullable(current.mCrashLogUploadUrl, info.mCrashLogUploadUrl)) {
                current.mCrashLogUploadUrl = info.mCrashLogUploadUrl;
                changes++;
            }
            if (!equalsNullable(current.mCrashRateUploadUrl, info.mCrashRateUploadUrl)) {
                current.mCrashRateUploadUrl = info.mCrashRateUploadUrl;
                changes++;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(38, current.mCrashRateUploadUrl);
                }
            }
            if (!equalsNullable(current.mCrashSDKAuthUrl, info.mCrashSDKAuthUrl)) {
                current.mCrashSDKAuthUrl = info.mCrashSDKAuthUrl;
                changes++;
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(39, current.mCrashSDKAuthUrl);
                }
            }
            // Counts the fields copied; for example, changing only mDebug and mUserId returns 2.
            // Fields not compared above, such as the folder names, mDisableSignals and
            // mReservedNativeMemoryBytes, are never updated by this method.
            return changes;
        }
    }

    public static boolean isEnableCrpStat() {
        return customInfo.mEnableCrpStat;
    }

    public static boolean isEnableStatToWPKDirect() {
        return customInfo.mEnableStatToWPKDirect;
    }

    public static String getUserId() {
        return customInfo.mUserId;
    }

    public static String getChannel() {
        return customInfo.mChannel;
    }
}
