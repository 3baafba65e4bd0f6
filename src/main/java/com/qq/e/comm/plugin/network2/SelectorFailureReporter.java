package com.qq.e.comm.plugin.network2;

import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Reports why the network selector could not watch the device's networks: 1 when there is no
 * connectivity manager or the system is too old, 2 when registering failed (with its stack trace).
 */
class SelectorFailureReporter {
    /** The stat event of the selector's registration failures. */
    static final int EVENT_SELECTOR_FAILED = 9130110;

    static void report(int code, ReportParams2 extras) {
        StatReporter.report(EVENT_SELECTOR_FAILED, null, code, extras);
    }
}
