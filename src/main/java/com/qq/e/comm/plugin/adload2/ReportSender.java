package com.qq.e.comm.plugin.adload2;

import com.qq.ads.comm.plugin.util.Logger2;

import java.util.List;
import java.util.Map;

/** Logs the outcome of a report request: the URLs it went to and what came back. */
class ReportSender {
    private static final String TAG = ReportSender.class.getSimpleName();

    static void report(List<String> urls, String reportUrl, Object params, Map<String, Object> outcome, Throwable error) {
        Logger2.log(TAG, "report " + reportUrl + " to " + urls + " for " + params + ": " + outcome, error);
    }
}
