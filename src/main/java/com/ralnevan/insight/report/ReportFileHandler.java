package com.ralnevan.insight.report;

import com.ralnevan.insight.crash2.DebugState;
import com.ralnevan.insight.fileutil.FileUtils2;

import java.io.File;

/**
 * Sends a packed report file stored by an earlier run, and removes it once the collector took it.
 */
public final class ReportFileHandler {
    private static final ReportFileHandler INSTANCE = new ReportFileHandler();

    private ReportFileHandler() {
    }

    public static ReportFileHandler getInstance() {
        return INSTANCE;
    }

    public boolean handle(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        boolean sent = DebugState.writeRecordWithFiles(DebugState.newTempKey(), "{}", file).isSuccess();
        if (sent) {
            FileUtils2.deleteRecursively(file);
        }
        return sent;
    }
}
