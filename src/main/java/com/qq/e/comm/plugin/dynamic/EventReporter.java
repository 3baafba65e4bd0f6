/*
 * Builds report events for dynamic ad loading and rendering and hands each one to StatReporter.
 * Each method picks an event id and fills a ReportParams with whatever ad type, slot or source id
 * it has. It then sets the code and value fields; the id often encodes both the branch taken and
 * whether an error occurred. Builder records a start time when it is created, and report uses it
 * to send the elapsed milliseconds of a render step.
 */
package com.qq.e.comm.plugin.dynamic;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.reporting.AdType;

/**
 * 事件上报
 */
public class EventReporter {

    /**
     * @param value 错误码，0 表示无错误
     */
    public static void reportLoadResult(int value, AdInfo adInfo, AdData ad) {
        // Nothing is reported without ad data, because the state and source id come from it.
        if (ad == null) {
            return;
        }
        boolean error = value != 0;
        int state = ad.getState();
        int id;
        // States 1 and 4 share one id pair and every other state uses another; the error flag
        // picks within the pair. For example, state 2 with value 5 gives 1190020.
        if (state == 1 || state == 4) {
            if (error) {
                id = 1190010;
            } else {
                id = 1190011;
            }
        } else {
            if (error) {
                id = 1190020;
            } else {
                id = 1190021;
            }
        }
        ReportEvent event = new ReportEvent(id);
        ReportParams params = new ReportParams();
        params.setAdSlot(adInfo.getAdSlot());
        params.setAdType(adInfo.getLoader());
        params.setSourceId(ad.getSourceId());

        event.setParams(params);
        event.setCode(state);
        // Value is set only for errors, so a successful load carries no value.
        if (error) {
            event.setValue(value);
        }
        StatReporter.report(event);
    }

    static void reportLoadEvent(AdType adType, int count) {
        ReportEvent event = new ReportEvent(1190007);
        ReportParams params = new ReportParams();
        params.setAdType(adType);
        event.setParams(params);
        // The code is fixed at 3, and the value carries the count.
        event.setCode(3);
        event.setValue(count);
        StatReporter.report(event);
    }

    static void reportErrorEvent(AdType adType, int status, String sourceId, int reason) {
        int id;
        // Reason 0 picks 1190104 and any other reason picks 1190103; the reason is also sent as
        // the value.
        if (reason == 0) {
            id = 1190104;
        } else {
            id = 1190103;
        }
        ReportEvent event = new ReportEvent(id);
        event.setCode(status);
        event.setValue(reason);
        ReportParams params = new ReportParams();
        params.setAdType(adType);
        params.setSourceId(sourceId);
        event.setParams(params);
        StatReporter.report(event);
    }

    public static void reportException(AdType type, AdData data, int step, Exception e) {
        ReportEvent event = new ReportEvent(1190022);
        ReportParams params = new ReportParams();
        params.setAdType(type);
        // data must be non-null, since its source id is read unconditionally.
        params.setSourceId(data.getSourceId());
        event.setParams(params);
        event.setValue(step);
        // The message is added as an extra parameter only when an exception is given; getMessage
        // may itself return null.
        if (e != null) {
            ReportParams2 params2 = new ReportParams2();
            String msg = e.getMessage();
            params2.put(decrypt_string.decrypt(new int[]{40803, 12, 23}), msg);
            event.setExtraParams(params2);
        }
        StatReporter.report(event);
    }

    public static void reportAdEvent(AdType type, String sid, int status) {
        ReportEvent event = new ReportEvent(1190023);
        ReportParams params = new ReportParams();
        params.setAdType(type);
        params.setSourceId(sid);
        event.setParams(params);
        event.setValue(status);
        StatReporter.report(event);
    }

    static void reportRetryEvent(AdType adType, int status, String sid, int reason) {
        int id;
        // Same split on reason as reportErrorEvent, but with ids 1190102 and 1190101.
        if (reason == 0) {
            id = 1190102;
        } else {
            id = 1190101;
        }
        ReportEvent e = new ReportEvent(id);
        e.setCode(status);
        e.setValue(reason);
        ReportParams params = new ReportParams();
        params.setAdType(adType);
        params.setSourceId(sid);
        e.setParams(params);
        StatReporter.report(e);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reports a step of a layout's render: the value is the time in ms since the builder was
     * made, the code the settings variant that the layout was rendered under.
     */
    public static void report(int id, Builder builder, ReportParams params) {
        ReportEvent event = new ReportEvent(id);
        event.setParams(new ReportParams(params));
        event.setCode(builder.source);
        // Milliseconds since the Builder was created, cast to int; a builder made 250 ms earlier
        // reports 250.
        event.setValue((int) (SystemClock.elapsedRealtime() - builder.start));
        StatReporter.report(event);
    }

    public static class Builder {
        /**
         * Sent as the event code by report, and 0 unless the caller sets it.
         */
        public int source;
        /**
         * Captured once on the monotonic elapsedRealtime clock, so wall-clock changes do not skew
         * durations.
         */
        final long start = SystemClock.elapsedRealtime();
    }
}
