package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.edgeanalytics.cache.AnalyticsPolicy;
import com.qq.e.comm.plugin.edgeanalytics.cache.AnalyticsReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;

/**
 * The edge analytics requests: events are stored for the scripts, and a request is answered with
 * the result its scripts have stored under the request's account id.
 */
public final class EdgeAnalytics {
    private static volatile EdgeAnalytics instance;
    private final AnalyticsReporter reporter;

    private EdgeAnalytics() {
        reporter = new AnalyticsReporter(new AnalyticsPolicy(PluginManager.getInstance().getAppContext(), null));
    }

    public static EdgeAnalytics getInstance() {
        if (instance == null) {
            synchronized (EdgeAnalytics.class) {
                if (instance == null) {
                    instance = new EdgeAnalytics();
                }
            }
        }
        return instance;
    }

    /** Stores the event for the scripts; realtime marks it as the report does. */
    public void put(ReportEvent event, boolean realtime) {
        if (event != null) {
            reporter.putEvent(event);
        }
    }

    /** The stored result of the config's request, or null. */
    public JSONObject getCachedByKey(EdgeAnalyticsConfig config) {
        return config == null || !config.isValid() ? null : reporter.getConfig(config.getAccountId());
    }

    /** Answers the config's listener: its stored result, or an error when there is none. */
    public void submit(EdgeAnalyticsConfig config) {
        if (config == null) {
            return;
        }
        EdgeAnalyticsListener listener = config.getListener();
        if (listener == null) {
            return;
        }
        if (!config.isValid()) {
            listener.onError(1);
            return;
        }
        JSONObject result = reporter.getConfig(config.getAccountId());
        if (result == null) {
            listener.onError(2);
        } else {
            listener.onResult(true, result);
        }
    }
}
