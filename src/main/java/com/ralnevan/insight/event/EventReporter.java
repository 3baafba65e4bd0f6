package com.ralnevan.insight.event;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.crash2.ReportQueue;
import com.ralnevan.insight.entity.ReportEntity;
import com.ralnevan.insight.fileutil.InsightLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files a crash event into the report queue, next to the full crash report.
 */
public final class EventReporter {
    static final String EVENT_TYPE = "crash_event";
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(CrashType type, long time, String tag) {
        try {
            JSONObject fields = new JSONObject();
            fields.put("crash_type", type.getName());
            fields.put("crash_time", time);
            fields.put("tag", tag);
            ReportQueue.add(new ReportEntity(EVENT_TYPE, fields));
        } catch (JSONException e) {
            InsightLogger.logWarnThrowable(e);
        }
    }
}
