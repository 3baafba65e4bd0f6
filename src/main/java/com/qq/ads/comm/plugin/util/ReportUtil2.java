package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.StatReporter;

/** Reports a failure that has no ad context, by its message alone. */
public final class ReportUtil2 {
    /** This helper's own event id, one for every message. */
    static final int EVENT_MESSAGE = 1060044;

    private ReportUtil2() {
    }

    public static void report(String message) {
        ReportEvent event = new ReportEvent(EVENT_MESSAGE);
        event.setStage(message);
        StatReporter.report(event);
    }
}
