package com.qq.e.comm.plugin.cache3;

import android.content.Context;

import com.qq.e.comm.plugin.runtime.PluginManager;

import java.util.Collections;

/**
 * The network's stat reporter: each report becomes a record in the report database (stats in the
 * report table, events in the event table) for a later upload. The core form is an event id, the
 * ad context, two optional values and extra parameters; the shorter forms and the other names
 * (the names were changed file by file) lead to it.
 */
public class StatReporter {
    private static volatile DbHelper dbHelper;

    /** Opens the report database on the network's context; later calls do nothing. */
    public static synchronized void init() {
        if (dbHelper == null) {
            Context context = PluginManager.getInstance().getAppContext();
            if (context != null) {
                DbHelper helper = DbHelper.getInstance(context);
                helper.initAll();
                dbHelper = helper;
            }
        }
    }

    /** Stores the stat; nothing is stored before init or when the stat cannot be encoded. */
    public static void report(StatParams params) {
        DbHelper helper = dbHelper;
        ReportRecord record = params == null ? null : ReportRecordCodec.convert(params);
        if (helper != null && record != null) {
            helper.getReportTable().save(Collections.singletonList(record));
        }
    }

    public static void reportStat(StatParams params) {
        report(params);
    }

    /** Stores the event; nothing is stored before init or when the event cannot be encoded. */
    public static void report(ReportEvent event) {
        DbHelper helper = dbHelper;
        EventRecord record = event == null ? null : ReportItemCodec.convert(event);
        if (helper != null && record != null) {
            helper.getEventTable().save(Collections.singletonList(record));
        }
    }

    /** The event is stored in either case; realtime only marks it. */
    public static void report(ReportEvent event, boolean realtime) {
        if (event != null && realtime) {
            event.put("rt", 1);
        }
        report(event);
    }

    public static void report(int eventId, ReportParams params, Integer value, Integer code, ReportParams2 extras) {
        StatParams stat = new StatParams(eventId);
        stat.setAdInfo(params);
        if (value != null) {
            stat.setIntParam(value);
        }
        if (code != null) {
            stat.setCode(code);
        }
        stat.setExtraParams(extras);
        report(stat);
    }

    public static void report(int eventId) {
        report(eventId, null, null, null, null);
    }

    /** The values in order: the value, the code and the extras, each left out when absent. */
    public static void report(int eventId, ReportParams params, Object[] values) {
        Object value = values != null && values.length > 0 ? values[0] : null;
        Object code = values != null && values.length > 1 ? values[1] : null;
        Object extras = values != null && values.length > 2 ? values[2] : null;
        report(eventId, params, (Integer) value, (Integer) code, (ReportParams2) extras);
    }

    /** The network layer's order: event id, value, code, extra parameters, with no ad context. */
    public static void report(int eventId, int value, int code, ReportParams2 extras) {
        report(eventId, null, value, code, extras);
    }

    public static void report(int eventId, int value) {
        report(eventId, null, value, null, null);
    }

    public static void report(int eventId, int value, int code) {
        report(eventId, null, value, code, null);
    }

    public static void reportValue(int eventId, int value) {
        report(eventId, null, value, null, null);
    }

    public static void report(int eventId, ReportParams params) {
        report(eventId, params, null, null, null);
    }

    public static void report(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void report(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }

    /** The order of the host checks' reports: event id, value, ad context. */
    public static void report(int eventId, int value, ReportParams params) {
        report(eventId, params, value, null, null);
    }

    public static void reportError(int eventId, int value, ReportParams params) {
        report(eventId, params, value, null, null);
    }

    public static void reportError(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void reportError(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }

    public static void reportEvent(int eventId, ReportParams params) {
        report(eventId, params, null, null, null);
    }

    public static void reportEvent(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void reportEvent(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }

    public static void reportEvent(int eventId, ReportParams params, Integer value, Integer code, ReportParams2 extras) {
        report(eventId, params, value, code, extras);
    }

    public static void reportEventWithCode(int eventId, ReportParams params, Integer value, Integer code, ReportParams2 extras) {
        report(eventId, params, value, code, extras);
    }

    public static void reportEventWithParams(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }

    public static void reportWithParams(int eventId, ReportParams params) {
        report(eventId, params, null, null, null);
    }

    public static void reportWithParams(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }

    public static void reportCode(int eventId, ReportParams params, Integer code, ReportParams2 extras) {
        report(eventId, params, null, code, extras);
    }

    public static void reportCount(int eventId, ReportParams params, Integer count) {
        report(eventId, params, count, null, null);
    }

    public static void reportStatus(int eventId, ReportParams params, Integer status) {
        report(eventId, params, status, null, null);
    }

    public static void reportValue(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void reportWithValue(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void reportValues(int eventId, ReportParams params, Integer value, Integer code, ReportParams2 extras) {
        report(eventId, params, value, code, extras);
    }

    public static void reportNow(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void reportWithExtra(int eventId, ReportParams params, Integer value) {
        report(eventId, params, value, null, null);
    }

    public static void reportWithExtras(int eventId, ReportParams params, Integer value, Integer code, ReportParams2 extras) {
        report(eventId, params, value, code, extras);
    }

    public static void reportDetail(int eventId, ReportParams params, Integer value, Integer code, ReportParams2 extras) {
        report(eventId, params, value, code, extras);
    }

    public static void reportExtra(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }

    public static void reportWithDetail(int eventId, ReportParams params, Integer value, ReportParams2 extras) {
        report(eventId, params, value, null, extras);
    }
}
