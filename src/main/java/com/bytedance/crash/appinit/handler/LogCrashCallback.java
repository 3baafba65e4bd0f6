package com.bytedance.crash.appinit.handler;

import android.content.Context;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.CrashContext;
import com.bytedance.appinit.CrashListener;
import com.bytedance.appinit.util.FileUtils2;
import com.bytedance.crash.handler.CrashHandler;
import com.bytedance.crash.report.ReportBuilder;
import com.bytedance.report.send.ReportClient;
import com.bytedance.u.f.report.monitor.ReporterManager;

/**
 * Builds the Java crash report, keeps a copy on disk, sends it and then tells the listeners, the
 * same way the ANR monitor does for an ANR.
 */
public class LogCrashCallback implements CrashHandler.Callback {
    private final Context context;

    public LogCrashCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCrash(Thread thread, Throwable throwable) {
        ReportBuilder report = ReportBuilder.createCrashInfo(System.currentTimeMillis(), context, thread, throwable);
        report = ReporterManager.getInstance().enrich(CrashContext.JAVA, report);
        FileUtils2.saveLog(context, CrashContext.JAVA.getName(), report.getJson());
        ReportClient.getInstance().report(report.getJson());
        for (CrashListener listener : AppDispatcher.getInstance().getListeners()) {
            listener.onCrash(CrashContext.JAVA, String.valueOf(throwable), thread);
        }
    }
}
