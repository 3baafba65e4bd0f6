/*
 * Sends statistics events for one ad request through StatReporter, reading the ad info, timings
 * and counters from a shared AdRequestContext. Each method turns its arguments into a fixed
 * numeric event code, so the caller only picks the method and passes the outcome.
 */
package com.qq.e.comm.plugin.flow;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.ad.model.AdInfo;

public class AdEventReporter {
    /**
     * A startTime of zero or less is treated as unset and nothing is sent; otherwise the elapsed
     * time is now minus start, so a start of 1000 and a clock of 1250 report 250.
     */
    static void reportElapsed(int eventType, long startTime, AdRequestContext ctx) {
        if (startTime > 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            StatParams params = new StatParams(eventType);
            params.setAdInfo(ctx.autoStart);
            params.setLongParam(elapsed);
            StatReporter.reportStat(params);
        }
    }

    static void reportAdInfo(AdRequestContext ctx) {
        ReportEvent evt = new ReportEvent(4000000);
        evt.setAdInfo(ctx.autoStart);
        evt.setShowTime(ctx.showTime);
        evt.setEndTime(ctx.endTime);
        ReportParams2 rp2 = new ReportParams2();
        Integer index = ctx.count;
        rp2.put(decrypt_string.decrypt(new int[]{57325, 132, 159}), index);
        StatReporter.report(evt);
    }

    /**
     * The Boolean has three states: null sends 4000001, true sends 4000002 with eventType
     * attached, and false sends 4000003.
     */
    static void reportResult(Boolean success, int eventType, AdRequestContext ctx) {
        if (success == null) {
            StatReporter.report(4000001, ctx.autoStart);
        } else if (success.booleanValue()) {
            StatReporter.report(4000002, ctx.autoStart, Integer.valueOf(eventType));
        } else {
            StatReporter.report(4000003, ctx.autoStart);
        }
    }

    /**
     * A primary result sends 1101002 with eventType and stops there. Otherwise 1101001 is sent,
     * and 1101008 with the ad type follows only when the context has an ad whose video is enabled
     * and ready.
     */
    static void reportLoadResult(boolean primary, int eventType, AdRequestContext ctx) {
        if (primary) {
            StatReporter.report(1101002, ctx.autoStart, Integer.valueOf(eventType));
            return;
        }
        StatReporter.report(1101001, ctx.autoStart);
        AdInfo ad = ctx.adInfo;
        if (ad != null && ad.isVideoEnabled() && ad.isVideoAdReady()) {
            StatReporter.reportWithExtra(1101008, ctx.autoStart, Integer.valueOf(ad.getAdType()));
        }
    }
}
