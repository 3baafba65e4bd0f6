package com.ralnevan.insight;

import android.app.Application;

import com.ralnevan.insight.anr.AnrMonitor;
import com.ralnevan.insight.anr.EventTraceProvider;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.crash.JavaCrashReporter;
import com.ralnevan.insight.crash2.CrashUploader;
import com.ralnevan.insight.crash2.ReportQueue;
import com.ralnevan.insight.crash2.UploadScheduler2;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.ExtraData;
import com.ralnevan.insight.util.LaunchCrashReporter;

/**
 * The SDK's entry point. init catches Java crashes (launch crashes and the others have their own
 * reporters), watches for ANRs, fetches the server's settings and uploads what earlier runs left.
 */
public final class Npth {
    private static volatile boolean initialized;

    private Npth() {
    }

    public static synchronized void init(Application application, InsightConfig config) {
        if (initialized) {
            return;
        }
        initialized = true;
        AppContext.init(application, config);
        ExtraData.getInstance().register(application);
        CrashHandler handler = CrashHandler.getInstance();
        handler.setCrashListener(new LaunchCrashReporter(application));
        handler.setFallbackListener(new JavaCrashReporter(application));
        AnrMonitor anrMonitor = new AnrMonitor(application);
        anrMonitor.loadSequence();
        anrMonitor.start();
        EventTraceProvider.getDefault().start();
        ReportQueue.getInstance().schedule();
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                UploadScheduler2.checkAndUpload();
                CrashUploader.getInstance().upload(true);
            }
        });
    }

    /**
     * The host can stop every upload through its config.
     */
    public static boolean isStopUpload() {
        return AppContext.getConfig().isStopUpload();
    }

    /**
     * A Java crash is being handled in this process.
     */
    public static boolean hasCrash() {
        return CrashHandler.isCrashing();
    }

    /**
     * This thread crashed again while another crash was being handled.
     */
    public static boolean hasCrashWhenJavaCrash() {
        return CrashHandler.isInCrashHandler();
    }
}
