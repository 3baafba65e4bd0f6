/*
 * Decides whether crash reports may be uploaded and, once per process, exchanges a status query
 * with a report server. A status file under the base directory holds a code, a timestamp and a
 * process id. checkAndReport reads that file and sets sCanReport from the stored code when the
 * code is under three days old. Only a call with subThread false queries the server through
 * collectInfo and rewrites the file. The server's reply can also change upload and server
 * addresses, the cached report host and runtime settings, while isEnabled re-runs only the
 * file-based part on demand.
 */
package com.uc.crashsdk.net;

import android.os.Process;

import com.common.decrypt_string;
import com.uc.crashsdk.AppConfig;
import com.uc.crashsdk.CrashDispatcher;
import com.uc.crashsdk.CrashManager;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.RuntimeInfo;

import java.util.Locale;

/**
 * 上报控制
 */
public class ReportController {
    /**
     * Starts true, so reporting is allowed until a check says otherwise; isEnabled returns this
     * value.
     */
    private static boolean sCanReport = true;
    /**
     * Set only by a call with subThread false. After that, every checkAndReport returns false at
     * once and sCanReport keeps its last value.
     */
    private static boolean sCheckDone;

    private static String sBuildTag = "hsdk";
    private static String sBuildTagPrefix = "alid ";
    private static String sStatusMessage = null;
    private static final Object sLock = new Object();
    private static String sReportHostCache = null;
    private static final Object sReportHostCacheLock = new Object();

    /**
     * Waits 900000 ms (15 minutes) when a report is already recorded, otherwise 90000 ms (90
     * seconds). MessageDispatcher wraps the TaskRunnable(500), so when it fires the chain is
     * wrapper, executeTask, TaskRunnable.run, then onScheduled(500).
     */
    public static void scheduleReport() {
        long delay;
        if (CrashStateManager.isReported()) {
            delay = 900000L;
        } else {
            delay = 90000L;
        }
        MessageDispatcher.postDelayed(0, new TaskRunnable(500), delay);
    }

    public static void onScheduled(int taskCode) {
        if (taskCode != 500) {
            assert false;
            return;
        }
        // sLock serialises scheduled checks, so the sStatusMessage printed here is the one this
        // run produced. Outside the main process subThread is true, so no server query happens
        // there.
        synchronized (sLock) {
            sStatusMessage = null;
            checkAndReport(!CrashStateManager.isMainProcess());
            if (CrashFileUtils.isNotEmpty(sStatusMessage)) {
                CrashDispatcher.printStatusCache(sStatusMessage);
            }
        }
    }

    /**
     * Joins four pieces: a fixed prefix, sBuildTagPrefix, a fixed separator and sBuildTag. On any
     * Throwable it reports the error and returns a fixed fallback string.
     */
    public static String buildTag() {
        String prefix = decrypt_string.decrypt(new int[]{23643, 50, 53, 45});
        String separator = decrypt_string.decrypt(new int[]{60530, 17, 0, 19, 1});
        try {
            StringBuilder sb = new StringBuilder();
            return sb.append(prefix).append(sBuildTagPrefix).append(separator).append(sBuildTag).toString();
        } catch (Throwable th) {
            CrashFileUtils.handleException(th);
            return decrypt_string.decrypt(new int[]{20622});
        }
    }

    // 读取状态文件并向服务器查询, 决定是否允许上报
    private static boolean checkAndReport(boolean subThread) {
        // 非子线程调用时只检查一次
        if (sCheckDone) {
            return false;
        }
        // A sub-thread call leaves the flag false, as it was to get here, so only a main-process
        // scheduled run makes the check one-shot.
        sCheckDone = !subThread;
        // A fixed product tag combined with crash-type flag 536870912 ends the check early and
        // leaves sCanReport unchanged.
        if (AppConfig.sProductTag.equals(decrypt_string.decrypt(new int[]{28795, 73, 85, 75}))
                && CrashStateManager.hasCrashType(536870912)) {
            return false;
        }
        // When shouldDeferForeground is false the check also ends without touching sCanReport.
        if (!CrashStateManager.shouldDeferForeground()) {
            return false;
        }
        String tmpFilePath = CrashStateManager.getBaseDirPath();
        String tmpFileContent = FileCodec.readXorFile(tmpFilePath);
        String tmpCode = null;
        long tmpFileReportTime = 0;
        int tmpFilePid;
        String[] ncArray;
        // The file must split into exactly three fields: code, time in ms and pid. Because the
        // limit is 4, a fourth field makes the length 4 and the content is ignored. With any other
        // shape the time stays 0 and the pid 0.
        if (CrashFileUtils.isNotEmpty(tmpFileContent)
                && (ncArray = tmpFileContent.split(decrypt_string.decrypt(new int[]{9567, 127}), 4)).length == 3) {
            tmpCode = ncArray[0];
            tmpFileReportTime = CrashFileUtils.parseLong(ncArray[1]);
            tmpFilePid = (int) CrashFileUtils.parseLong(ncArray[2]);
        } else {
            tmpFilePid = 0;
        }
        sCanReport = true;
        boolean nativeNeedToReport = true;
        // 259200000 ms is three days. With no valid file the time is 0, so the elapsed time is far
        // larger and the stored code is ignored: reporting stays allowed and a query follows.
        // Within the window, one code skips the query, one also blocks reporting, and one blocks
        // reporting but still queries.
        if (System.currentTimeMillis() - tmpFileReportTime < 259200000L) {
            if (decrypt_string.decrypt(new int[]{24553, 134}).equals(tmpCode)) {
                nativeNeedToReport = false;
            } else if (decrypt_string.decrypt(new int[]{29161, 219}).equals(tmpCode)) {
                sCanReport = false;
                nativeNeedToReport = false;
            } else if (decrypt_string.decrypt(new int[]{60142, 223}).equals(tmpCode)) {
                sCanReport = false;
            }
        }
        // Only a call with subThread false reaches the server. A stored pid equal to this
        // process's pid means the file was already written by this process, so the method returns
        // false without a second query.
        if (nativeNeedToReport && !subThread) {
            int currentPid = Process.myPid();
            if (tmpFilePid == currentPid) {
                return false;
            }
            sStatusMessage = decrypt_string.decrypt(new int[]{11643, 11, 30, 9});

            String info = collectInfo();
            // The reply counts as answered only if it contains a first marker. A second marker
            // allows reporting; without it reporting is blocked, and the new code depends on
            // whether the stored code equals one particular value.
            if (info != null && info.contains(decrypt_string.decrypt(new int[]{16905, 123, 108, 125, 106, 102, 109,
                    108, 52}))) {
                String newCode;
                if (info.contains(decrypt_string.decrypt(new int[]{36543, 205, 218, 203, 220, 208, 219, 218, 130,
                        143}))) {
                    sCanReport = true;
                    newCode = decrypt_string.decrypt(new int[]{51650, 173});
                    sStatusMessage = decrypt_string.decrypt(new int[]{59989, 52, 32, 38});
                } else {
                    sCanReport = false;
                    if (decrypt_string.decrypt(new int[]{7630, 255}).equals(tmpCode)) {
                        newCode = decrypt_string.decrypt(new int[]{26989, 95});
                        sStatusMessage = decrypt_string.decrypt(new int[]{59061, 212, 192, 211, 135});
                    } else {
                        newCode = decrypt_string.decrypt(new int[]{4787, 130});
                        sStatusMessage = decrypt_string.decrypt(new int[]{53966, 175, 187, 168, 255});
                    }
                }

                String tmpFileContent1;
                // Records the new code with the current time and this process id, the three values
                // read back above, so later checks within three days follow this answer.
                tmpFileContent1 = String.format(Locale.US,
                        decrypt_string.decrypt(new int[]{55530, 207, 153, 202, 207, 142, 202, 207, 142}), newCode,
                        System.currentTimeMillis(), Process.myPid());
                FileCodec.writeXorFile(tmpFilePath, tmpFileContent1);

                // 处理数据
                if (CrashFileUtils.isNotEmpty(info)) {
                    // The reply is cut into at most 30 pieces. Each piece must split at its first
                    // separator into a trimmed key and value, and pieces without one are skipped.
                    // For three address keys the value is applied only if it begins with a fixed
                    // prefix, while the fourth key passes its value to applyServerConfig
                    // unchecked.
                    String[] params = info.split(decrypt_string.decrypt(new int[]{53525, 117}), 30);
                    boolean isValidUrl;
                    for (String param : params) {
                        String[] s = param.split(decrypt_string.decrypt(new int[]{777, 52}), 2);
                        if (s.length != 2) {
                            continue;
                        }
                        String key = s[0].trim();
                        String val = s[1].trim();
                        isValidUrl = CrashFileUtils.isNotEmpty(val)
                                && val.startsWith(decrypt_string.decrypt(new int[]{58261, 253, 225, 225, 229}));
                        if (decrypt_string.decrypt(new int[]{25542, 170, 169, 161, 179, 180, 170}).equals(key)) {
                            if (isValidUrl) {
                                CrashManager.setUploadUrl(val);
                            }
                        } else if (decrypt_string.decrypt(new int[]{21717, 166, 161, 180, 161, 160, 167, 185})
                                .equals(key)) {
                            if (isValidUrl) {
                                CrashDispatcher.setServerUrl(val);
                            }
                        } else if (decrypt_string.decrypt(new int[]{10965, 165, 186, 185, 188, 182, 172, 160, 167,
                                185}).equals(key)) {
                            if (isValidUrl) {
                                // The report host is stored in memory and persisted, with a
                                // suffix, to the report directory file. This happens under the
                                // same lock that loadCachedValue's slow path uses.
                                synchronized (sReportHostCacheLock) {
                                    sReportHostCache = val;
                                    FileCodec.writeXorFile(CrashStateManager.getReportDirPath(),
                                            val + decrypt_string.decrypt(new int[]{11020, 6}));
                                }
                            }
                        } else if (decrypt_string.decrypt(new int[]{16320, 172, 175, 167, 176, 175, 172, 169, 163,
                                185}).equals(key)) {
                            CrashManager.applyServerConfig(val);
                        }
                    }
                }
                return true;
            } else if (info == null) {
                sStatusMessage = decrypt_string.decrypt(new int[]{26607, 129, 138, 157});
            } else {
                sStatusMessage = decrypt_string.decrypt(new int[]{41619, 224, 246, 225});
            }
            return false;
        }
        // Reached by sub-thread calls and when the stored code skipped the query; sCanReport
        // already holds the file-based verdict.
        return true;
    }

    /**
     * Returns the cached host without locking when it is non-empty. Otherwise, under the lock, it
     * builds an address from one of two bases chosen by region plus a fixed path, then asks
     * CrashFileUtils.fetchCached using the report directory. The result is cached even when null
     * or empty, but an empty cache is fetched again on the next call.
     */
    private static String loadCachedValue() {
        String result = sReportHostCache;
        if (!CrashFileUtils.isEmpty(result)) {
            return result;
        }
        synchronized (sReportHostCacheLock) {
            String relPath;
            String baseUrl = decrypt_string.decrypt(new int[]{16553, 193, 221, 221, 217, 218, 147, 134, 134, 204,
                    219, 219, 197, 198, 206, 135, 220, 196, 204, 199, 206, 135, 202, 198, 196});
            if (RuntimeInfo.isAlternateRegion()) {
                baseUrl = decrypt_string.decrypt(new int[]{19048, 0, 28, 28, 24, 27, 82, 71, 71, 13, 26, 26, 4, 7,
                        15, 7, 27, 70, 29, 5, 13, 6, 15, 70, 11, 7, 5});
            }
            relPath = baseUrl + decrypt_string.decrypt(new int[]{64235, 196, 138, 155, 130, 196, 136, 153, 138, 152,
                    131, 152, 143, 128, 196, 157, 138, 135, 130, 143, 138, 159, 142});
            result = CrashFileUtils.fetchCached(CrashStateManager.getReportDirPath(), relPath, true);
            sReportHostCache = result;
            return result;
        }
    }

    /**
     * Forces the next loadCachedValue call to fetch again.
     */
    public static void clearCache() {
        synchronized (sReportHostCacheLock) {
            sReportHostCache = null;
        }
    }

    // 是否可上报
    public static boolean isEnabled() {
        // While crashing, or in the system process, reporting is allowed without reading the file.
        // Otherwise checkAndReport(true) refreshes sCanReport from the status file only. Any
        // Throwable is ignored and the previous value is returned.
        try {
            if (CrashManager.isCrashing() || CrashStateManager.isSystemProcess()) {
                return true;
            }
            checkAndReport(true);
        } catch (Throwable ignored) {
        }
        return sCanReport;
    }

    /**
     * Builds the request as key-value pairs through appendField: device info, product name, client
     * id, version info, several fixed values, and one field whose value depends on region.
     */
    private static String collectInfo() {
        StringBuilder sb = new StringBuilder();
        appendField(sb, decrypt_string.decrypt(new int[]{40067, 243, 239, 226, 247, 229, 236, 241, 238}),
                RuntimeInfo.getDeviceInfo());
        appendField(sb, decrypt_string.decrypt(new int[]{39043, 243, 232, 228, 237, 226, 238, 230}),
                AppConfig.sProductName);
        appendField(sb, decrypt_string.decrypt(new int[]{33231, 191, 189, 160, 172, 170, 188, 188}),
                CrashManager.getClientId());
        appendField(sb, decrypt_string.decrypt(new int[]{25962, 28, 15, 24, 25, 3, 5, 4}),
                AppConfig.getVersionInfo());
        appendField(sb, decrypt_string.decrypt(new int[]{34460, 255, 234, 249, 238}),
                decrypt_string.decrypt(new int[]{46993, 162, 191, 162, 191, 163, 191, 163}));
        appendField(sb, decrypt_string.decrypt(new int[]{11881, 10, 29, 8, 14}),
                decrypt_string.decrypt(new int[]{40610, 215, 207, 199, 204, 197}));
        String cpuType = RuntimeInfo.isAlternateRegion()
                ? decrypt_string.decrypt(new int[]{25805, 185, 191, 184, 168})
                : decrypt_string.decrypt(new int[]{423, 193, 198, 203, 212, 194});
        appendField(sb, decrypt_string.decrypt(new int[]{35686, 15, 8, 18, 3, 20}), cpuType);
        appendField(sb, decrypt_string.decrypt(new int[]{65000, 135, 155}),
                decrypt_string.decrypt(new int[]{14415, 46, 33, 43, 61, 32, 38, 43}));
        String content = sb.toString();
        // The 16-byte key is assembled from four 4-byte parts at offsets 0, 4, 8 and 12, each
        // supplied by a different class. The same key is used with true for the request body and
        // with false for the reply.
        byte[] keyData = new byte[16];

        CrashSender.writeBytesAt(keyData, 0, CrashDispatcher.getKeyPart());
        CrashSender.writeBytesAt(keyData, 4, CrashSender.getKeyBytes());
        CrashSender.writeBytesAt(keyData, 8, ReportController.getKeyBytes());
        CrashSender.writeBytesAt(keyData, 12, AppConfig.getKeyPart());

        byte[] bs = null;
        // Each stage (encrypt, host lookup, post, decrypt) yields null on failure, and collectInfo
        // then returns null. Exceptions from the two crypto calls are reported and swallowed.
        try {
            bs = CrashSender.aesCrypt(content.getBytes(), keyData, true);
        } catch (Throwable th) {
            CrashFileUtils.handleException(th);
        }
        if (bs == null) {
            return null;
        }
        String reportHost = loadCachedValue();
        if (reportHost == null) {
            return null;
        }
        byte[] bs2 = CrashSender.postBytes(reportHost, bs);
        if (bs2 == null) {
            return null;
        }
        byte[] bs3 = null;
        try {
            bs3 = CrashSender.aesCrypt(bs2, keyData, false);
        } catch (Throwable th) {
            CrashFileUtils.handleException(th);
        }
        if (bs3 != null) {
            // new String uses the platform default charset, as getBytes did for the request.
            return new String(bs3);
        }
        return null;
    }

    /**
     * Puts a fixed separator before every pair except the first, then writes the key, a fixed
     * joiner and the value. For example, two calls give key1, joiner, value1, separator, key2,
     * joiner, value2. A null value is appended as the text null.
     */
    private static StringBuilder appendField(StringBuilder sb, String key, String val) {
        if (sb.length() > 0) {
            sb.append(decrypt_string.decrypt(new int[]{9496, 120}));
        }
        sb.append(key).append(decrypt_string.decrypt(new int[]{51435, 214})).append(val);
        return sb;
    }

    // 4 字节密钥片段
    static byte[] getKeyBytes() {
        // collectInfo copies these bytes into positions 8 to 11 of its key.
        return new byte[] { 0, 0, 0, 0 };
    }
}
