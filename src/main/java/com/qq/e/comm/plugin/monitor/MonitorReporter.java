package com.qq.e.comm.plugin.monitor;

import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.diagnostics.PerfMonitor;

/** The daily report of whether the ad pages' frames are counted: 1 when they are, 2 when not. */
public final class MonitorReporter {
    static final int EVENT_FRAME_FEATURE = 9200010;

    private MonitorReporter() {
    }

    public static void report() {
        StatReporter.report(EVENT_FRAME_FEATURE, null, PerfMonitor.isFeatureOn() ? 1 : 2);
    }
}
