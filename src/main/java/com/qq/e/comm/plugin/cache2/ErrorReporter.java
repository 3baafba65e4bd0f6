package com.qq.e.comm.plugin.cache2;

import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Reports, on the same sample as the host cache's reports, that a request was sent through a
 * resolved host: its probe level and a code.
 */
public class ErrorReporter {
    static final int EVENT_HOST_USED = 9130075;

    public static void report(int level, int code, ReportParams2 extras) {
        if (!NetworkProbe.getInstance().shouldSample()) {
            return;
        }
        StatReporter.report(EVENT_HOST_USED, null, level, code, extras);
    }
}
