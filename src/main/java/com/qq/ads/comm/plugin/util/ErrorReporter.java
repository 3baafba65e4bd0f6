/*
 * Static helpers that send numbered statistic events through StatReporter or ReportUtil4, always
 * passing the caller's ReportParams along and keeping no state. The interstitial error method
 * picks an event id from the ad type and a success flag, and it attaches a detail object built
 * from the exception only on failure. The other methods forward fixed event ids or values as
 * given.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

public class ErrorReporter {
    /**
     * Each field is added only when its source is non-null, so two nulls give an empty object; the
     * exception's message may itself be null.
     */
    private static ReportParams2 buildErrorReport(Exception exc, String str) {
        ReportParams2 reportParams2 = new ReportParams2();
        if (exc != null) {
            reportParams2.put(decrypt_string.decrypt(new int[]{39184, 127, 100}), exc.getMessage());
        }
        if (str != null) {
            reportParams2.put(decrypt_string.decrypt(new int[]{2330, 104, 105}), str);
        }
        return reportParams2;
    }

    public static void reportInterstitialError(AdType adType, boolean z, ReportParams reportParams, int i, Exception exc) {
        int eventId;
        // A full-screen interstitial maps true to 1030009 and false to 1030007, a rewarded video
        // maps true to 1031007 and false to 1031008, and any other type returns without reporting.
        if (adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            eventId = z ? 1030009 : 1030007;
        } else if (adType != AdType.REWARDED_VIDEO) {
            return;
        } else {
            eventId = z ? 1031007 : 1031008;
        }
        // The detail object is built only when z is false; on success null is passed.
        StatReporter.reportWithDetail(eventId, reportParams, Integer.valueOf(i), !z ? buildErrorReport(exc, null) : null);
    }

    public static void reportFirstEvent(ReportParams reportParams) {
        StatReporter.report(1401000, reportParams);
    }

    public static void reportIndexEvent(ReportParams reportParams, int i) {
        StatReporter.report(1401001, reportParams, null, Integer.valueOf(i), null);
    }

    public static void reportElapsed(ReportParams reportParams, long duration) {
        ReportUtil4.reportDuration(reportParams, duration);
    }

    public static void reportElapsedRange(ReportParams reportParams, long start, long end) {
        ReportUtil4.reportRange(reportParams, start, end);
    }

    public static void reportLoadState(ReportParams reportParams, boolean z, boolean z2) {
        // Each flag is sent as 1 for false and 2 for true, so (true, false) sends 2 and 1.
        StatReporter.report(1401002, reportParams, Integer.valueOf(!z ? 1 : 2), Integer.valueOf(!z2 ? 1 : 2), null);
    }

    public static void reportVisibility(boolean success, ReportParams reportParams) {
        StatReporter.report(success ? 1030023 : 1030022, reportParams);
    }

    public static void reportClosed(ReportParams reportParams) {
        StatReporter.report(1030013, reportParams);
    }

    public static void reportLatency(ReportParams reportParams, long latency) {
        ReportUtil4.reportCount(reportParams, latency);
    }

    public static void reportStartDelay(ReportParams reportParams, long delay) {
        ReportUtil4.reportCount2(reportParams, delay);
    }

    public static void reportEndDelay(ReportParams reportParams, long delay) {
        ReportUtil4.reportCount3(reportParams, delay);
    }
}
