package com.bytedance.sdk.openadsdk.stats.callback;

import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;

import java.util.concurrent.Callable;

/**
 * A report that is built only when the event upload runs it, so that it carries the state of that
 * moment. A subclass builds it in one of the methods below; each of them hands on to the next, so
 * call() reaches whichever one the subclass gives.
 */
public abstract class ReportCallable implements Callable<JsonSerializable> {

    @Override
    public JsonSerializable call() throws Exception {
        return createReport();
    }

    public JsonSerializable createReport() throws Exception {
        return buildReport();
    }

    public JsonSerializable buildReport() throws Exception {
        return createEvent();
    }

    public JsonSerializable createEvent() throws Exception {
        throw new IllegalStateException("the report builds nothing");
    }
}
