package com.qq.e.comm.plugin.crashreport;

import com.qq.e.comm.plugin.crash.AppEnv;

import java.io.File;

/**
 * The crash report's entry: a crash goes through the filter, the writer and the uploader in turn,
 * until one of them ends it; reports that earlier crashes left behind are uploaded on the next
 * start.
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    /** Never throws, so the crash still reaches the handler that was installed before. */
    public static void onCrash(Thread thread, Throwable throwable) {
        try {
            CrashRecord record = new CrashRecord(thread, throwable);
            ReportHandler[] chain = {new StackTraceFilter(), new CrashReportWriter(), new CrashReportUploader()};
            for (ReportHandler handler : chain) {
                if (handler.handle(record)) {
                    return;
                }
            }
        } catch (Throwable ignored) {
            // the report is lost, the crash goes on
        }
    }

    /** Each saved report is deleted once its upload has succeeded. */
    public static void uploadSaved() {
        File[] files = AppEnv.getCrashDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            CrashRecord record;
            try {
                record = new CrashRecord(file.getName(), file);
            } catch (RuntimeException notAReport) {
                // a file whose name is not "<timestamp>-<uuid>"
                continue;
            }
            new CrashReportUploader().handle(record);
        }
    }
}
