package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

/** The splash ad's own load reports, each with the request's report context. */
final class SplashEvents {
    /** This helper's own event ids, one per report. */
    static final int EVENT_CACHE = 1407050;
    static final int EVENT_EMPTY = 1407051;
    static final int EVENT_READY = 1407052;
    static final int EVENT_VIDEO_SKIPPED = 1407053;

    private SplashEvents() {
    }

    /** A cached ad is looked up: value 1 when the fallback ad serves, 0 when the cached list does. */
    static void reportCache(SplashRequest request, boolean fallback) {
        StatReporter.report(EVENT_CACHE, contextOf(request), fallback ? 1 : 0);
    }

    /** No cached ad was there. */
    static void reportEmpty(SplashRequest request) {
        StatReporter.report(EVENT_EMPTY, contextOf(request));
    }

    /** The load ended: value 1 when a cached ad was served, 0 when the fresh result was. */
    static void reportReady(boolean cached, ReportParams context) {
        StatReporter.report(EVENT_READY, context, cached ? 1 : 0);
    }

    /** An optional video was left out, so the image alone completes the load. */
    static void reportVideoSkipped(ReportParams context) {
        StatReporter.report(EVENT_VIDEO_SKIPPED, context);
    }

    private static ReportParams contextOf(SplashRequest request) {
        return request == null ? new ReportParams() : request.getContext();
    }
}
