package com.ralnevan.insight.crash2;

import com.ralnevan.insight.history.UploadHistory;

import org.json.JSONObject;

import java.io.File;

/**
 * Sends a native crash report with its crash directory and its process's files, and remembers
 * what was sent.
 */
final class NativeCrashSender {
    private static final NativeCrashSender INSTANCE = new NativeCrashSender();

    private NativeCrashSender() {
    }

    static NativeCrashSender getInstance() {
        return INSTANCE;
    }

    boolean send(JSONObject report, File crashDir, File processDir) {
        boolean sent = DebugState.writeRecordWithFiles(DebugState.cacheKey(), report.toString(), crashDir, processDir)
                .isSuccess();
        if (sent) {
            UploadHistory.getInstance().markProcessed(crashDir.getName());
        }
        return sent;
    }
}
