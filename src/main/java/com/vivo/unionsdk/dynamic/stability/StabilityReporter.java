package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.StatsReporter;

import java.util.HashMap;

/**
 * Reports how loading the client went: which way it ended and how long each step took.
 */
public class StabilityReporter {

    /**
     * Milliseconds spent in init itself, in loading the client and in the client's own init.
     */
    public static class Record {
        public long initCost;
        public long loadCost;
        public long initFinishCost;

        @Override
        public String toString() {
            return "Record{initCost=" + initCost + ", loadCost=" + loadCost + ", initFinishCost=" + initFinishCost + "}";
        }
    }

    /**
     * Status: 0 plugin client loaded, 1 no plugin, 2 plugin client failed, 3 timed out.
     */
    public static void report(Context context, int status, Record record) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("initCost", String.valueOf(record.initCost));
        params.put("loadCost", String.valueOf(record.loadCost));
        StatsReporter.reportWithPackage(params, context);
    }

    public static void report(Context context, int status, String pluginName, int stage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("plugin", pluginName);
        params.put("stage", String.valueOf(stage));
        StatsReporter.reportWithPackage(params, context);
    }
}
