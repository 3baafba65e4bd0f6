package com.ralnevan.insight.runtime.collector;

import com.ralnevan.insight.AppContext;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.entity.ReportEntity;
import com.ralnevan.insight.fileutil.ProcessUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Gives every report the fields all reports share, and runs the step-wise collection of crash
 * reports.
 */
public final class CollectorManager {
    /**
     * Steps 0 to 5 of a step-wise collection.
     */
    public static final int STEP_COUNT = 6;
    private static final CollectorManager INSTANCE = new CollectorManager();

    private CollectorManager() {
    }

    public static CollectorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the crash type, process, launch time and a header when the entity has none.
     */
    public CrashEntity collect(CrashType type, CrashEntity entity) {
        if (entity == null) {
            entity = new CrashEntity();
        }
        entity.put("crash_type", type.getName());
        entity.put("process_name", ProcessUtils.getProcessName(AppContext.getContext()));
        entity.put("app_start_time", AppContext.getStartTime());
        if (entity.getJson().optJSONObject("header") == null) {
            entity.setHeader(Header.create(AppContext.getContext(), System.currentTimeMillis()).toJson());
        }
        return entity;
    }

    /**
     * Runs every step through the callback, then adds the shared fields. A step that throws is
     * reported to the callback and the next step still runs.
     */
    public CrashEntity collectWithListener(CrashType type, CrashEntity entity, BaseCollector.Callback2 callback,
                                           boolean dump) {
        if (entity == null) {
            entity = new CrashEntity();
        }
        for (int step = 0; step < STEP_COUNT; step++) {
            try {
                entity = callback.onStep(step, entity);
                entity = callback.onStepFinished(step, entity, dump);
            } catch (Throwable t) {
                callback.onError(t);
            }
        }
        return collect(type, entity);
    }

    /**
     * One batch report: the header and the queued events in order.
     */
    public CrashEntity buildReport(List<ReportEntity> events, JSONObject header) throws org.json.JSONException {
        JSONArray data = new JSONArray();
        for (ReportEntity event : events) {
            data.put(event.toJson());
        }
        CrashEntity report = new CrashEntity();
        report.setHeader(header);
        report.put("data", data);
        return report;
    }
}
