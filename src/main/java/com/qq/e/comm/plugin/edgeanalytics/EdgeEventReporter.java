package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;

/** Hands an ad's event to edge analytics, where the scripts read it. */
public final class EdgeEventReporter {
    private EdgeEventReporter() {
    }

    public static void report(int eventId, AdInfo adInfo) {
        ReportEvent event = new ReportEvent(eventId);
        event.setParams(ReportParams.from(adInfo));
        EdgeAnalytics.getInstance().put(event, false);
    }
}
