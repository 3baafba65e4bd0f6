package com.bytedance.u.f.report.monitor;

import android.app.Application;
import android.content.Context;

import com.bytedance.apm.crash.infra.SchedulerConfig;
import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.CrashContext;
import com.bytedance.crash.report.DeviceInfoCollector;
import com.bytedance.crash.report.ReportBuilder;

/**
 * Adds the common context to every report before it is stored and sent.
 */
public final class ReporterManager {
    private static final ReporterManager INSTANCE = new ReporterManager();
    private volatile Context context;

    private ReporterManager() {
    }

    public static ReporterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the activities, so later reports can name them.
     */
    public static void initialize(Context context) {
        INSTANCE.context = context.getApplicationContext();
        if (INSTANCE.context instanceof Application) {
            ActivityTracker.getInstance().register((Application) INSTANCE.context);
        }
    }

    public ReportBuilder enrich(CrashContext type, ReportBuilder report) {
        report.put("crash_type", type.getName());
        report.put("monitor_level", SchedulerConfig.getLevel());
        report.putTime(System.currentTimeMillis());
        report.putData(ActivityTracker.getInstance());
        Context ctx = context != null ? context : AppDispatcher.getContext();
        if (ctx != null) {
            report.putData(new DeviceInfoCollector(ctx));
        }
        report.putStringMap(AppDispatcher.getInstance().getParams());
        return report;
    }
}
