/*
 * Static helpers that send report events with fixed ids through StatReporter or ReportUtil4.
 * reportCode maps an outcome code to one or two events. The duration and progress helpers pack
 * three named values into a ReportParams2 as extras. The rest pass their params, and sometimes a
 * boxed number, straight through to the reporter.
 */
package com.qq.e.comm.plugin.view;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ReportUtil4;

import java.util.HashMap;

public class ReportEvents {
    static {
        new HashMap<>();
    }

    /**
     * Example: 200 reports only 1210014; 204 reports 1210015 and then 1210018; 201 or 500 report
     * only 1210015 and return from the default case.
     */
    static void reportCode(int adError, ReportParams reportParams) {
        int eventId;
        if (adError == 200) {
            eventId = 1210014;
        } else {
            // every non-200 code is reported as a failure first
            StatReporter.report(1210015, reportParams);
            switch (adError) {
                case 202:
                    eventId = 1210016;
                    break;
                case 203:
                    eventId = 1210017;
                    break;
                case 204:
                    eventId = 1210018;
                    break;
                case 205:
                    eventId = 1210019;
                    break;
                case 206:
                    eventId = 1210020;
                    break;
                default:
                    return;
            }
        }
        StatReporter.report(eventId, reportParams);
    }

    static void reportOpen(ReportParams params) {
        StatReporter.report(1401000, params);
    }

    public static void reportIndex(ReportParams params, int position) {
        StatReporter.reportWithValue(1404000, params, Integer.valueOf(position));
    }

    public static void reportPair(ReportParams params, int position, int total) {
        // Position and total fill the two value slots and the extras slot is null, which is the
        // opposite of what reportDuration does.
        StatReporter.reportWithExtras(1401006, params, Integer.valueOf(position), Integer.valueOf(total),
                null);
    }

    static void reportDuration(ReportParams params, int position, long total, long consumed) {
        // The two value slots are null, and the position, total and consumed values travel only as
        // named entries in the ReportParams2.
        StatReporter.reportWithExtras(1130113, params, null, null,
                new ReportParams2().put(decrypt_string.decrypt(new int[]{32796, 108, 110, 115, 123, 110, 121, 111,
                        111}), position)
                        .put(decrypt_string.decrypt(new int[]{22855, 33, 46, 41, 46, 52, 47, 34,
                        35}), total).put(decrypt_string.decrypt(new int[]{403, 231, 252, 231, 242, 255}), consumed));
    }

    public static void reportFirst(ReportParams params, long timeCost) {
        ReportUtil4.reportDuration(params, timeCost);
    }

    public static void reportRange(ReportParams params, long start, long end) {
        ReportUtil4.reportRange(params, start, end);
    }

    static void reportEnd(ReportParams params) {
        StatReporter.report(1401002, params);
    }

    static void reportNumber(ReportParams params, int number) {
        StatReporter.reportValue(1401001, params, Integer.valueOf(number));
    }

    static void reportProgress(ReportParams params, int progress, long position, long duration) {
        // Same layout as reportDuration but with event 1130112; progress, position and duration
        // are the three named entries.
        StatReporter.reportWithExtras(1130112, params, null, null,
                new ReportParams2().put(decrypt_string.decrypt(new int[]{64121, 9, 11, 22, 30, 11, 28, 10,
                        10}), progress).put(decrypt_string.decrypt(new int[]{39229, 91, 84, 83, 84, 78, 85, 88,
                        89}), position)
                        .put(decrypt_string.decrypt(new int[]{16231, 19, 8, 19, 6, 11}), duration));
    }

    static void reportTime(ReportParams params, long timeCost) {
        ReportUtil4.reportCount(params, timeCost);
    }

    static void reportCancel(ReportParams params) {
        StatReporter.report(1210022, params);
    }

    public static void reportBytes(ReportParams params, long total) {
        ReportUtil4.reportCount3(params, total);
    }
}
