package com.uc.crashsdk;

import com.uc.crashsdk.net.CrashFileUtils;
import com.uc.crashsdk.net.CrashLog;

import java.io.File;
import java.util.UUID;

/**
 * Crash state of the process and the settings the report server hands out: the log upload address
 * and the log level, which is kept on disk so that the next start uses it.
 */
public final class CrashManager {
    private static final String TAG = "crashsdk";
    private static volatile boolean crashing;
    private static volatile String uploadUrl;
    private static volatile long logLevel = -1;
    private static String clientId;

    private CrashManager() {
    }

    static void markCrashing() {
        crashing = true;
    }

    public static boolean isCrashing() {
        return crashing;
    }

    /**
     * A stable id of this installation, made once and kept in the tag files.
     */
    public static synchronized String getClientId() {
        if (clientId == null) {
            File file = new File(CrashSdkConfig.getTagFilesPath(), "client_id");
            String stored = CrashFileUtils.readFileContent(file);
            if (CrashFileUtils.isEmpty(stored)) {
                stored = UUID.randomUUID().toString();
                CrashStateManager.ensureBaseDir();
                CrashFileUtils.writeFile(file, stored);
            }
            clientId = stored;
        }
        return clientId;
    }

    public static void setUploadUrl(String url) {
        uploadUrl = url;
    }

    /**
     * The address the server gave, or the configured one.
     */
    static String getUploadUrl() {
        String url = uploadUrl;
        return CrashFileUtils.isEmpty(url) ? CrashSdkConfig.getCrashLogUploadUrl() : url;
    }

    /**
     * The server's value is a log level; text that is not a number is ignored.
     */
    public static void applyServerConfig(String value) {
        try {
            long level = Long.parseLong(value.trim());
            logLevel = level;
            CrashStateManager.ensureBaseDir();
            CrashFileUtils.writeFile(levelFile(), String.valueOf(level));
        } catch (NumberFormatException e) {
            CrashLog.warn("bad server config " + value);
        }
    }

    static long getLogLevel() {
        if (logLevel < 0) {
            logLevel = CrashFileUtils.parseLong(CrashFileUtils.readFileContent(levelFile()));
        }
        return logLevel;
    }

    private static File levelFile() {
        return new File(CrashFileUtils.getBaseDir(), "crashsdk_level");
    }

    /**
     * The manager's task codes are reserved; none is in use, so any that arrives is logged.
     */
    public static void executeTask(int code, Object[] args) {
        CrashLog.nativeError(TAG, "no manager task " + code);
    }

    public static boolean evaluateTask(int code, Object[] args) {
        CrashLog.nativeError(TAG, "no manager check " + code);
        return false;
    }
}
