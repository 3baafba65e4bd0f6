package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

/** Reports that carry one measured number (a time or a count) for an ad. */
public final class ReportUtil4 {
    /** This helper's own event ids, one per measure. */
    static final int EVENT_DURATION = 1060040;
    static final int EVENT_COUNT = 1060041;
    static final int EVENT_COUNT_2 = 1060042;
    static final int EVENT_COUNT_3 = 1060043;

    private ReportUtil4() {
    }

    private static void report(int eventId, ReportParams params, long value) {
        StatParams stat = new StatParams(eventId).setLongParam(value);
        stat.setAdInfo(params);
        StatReporter.report(stat);
    }

    /** A time in milliseconds. */
    public static void reportDuration(ReportParams params, long duration) {
        report(EVENT_DURATION, params, duration);
    }

    /** The time from start to end, in milliseconds, as a duration. */
    public static void reportRange(ReportParams params, long start, long end) {
        report(EVENT_DURATION, params, end - start);
    }

    public static void reportCount(ReportParams params, long value) {
        report(EVENT_COUNT, params, value);
    }

    public static void reportCount2(ReportParams params, long value) {
        report(EVENT_COUNT_2, params, value);
    }

    public static void reportCount3(ReportParams params, long value) {
        report(EVENT_COUNT_3, params, value);
    }
}
