package com.bytedance.report.send;

import com.bytedance.appinit.AppDispatcher;
import com.bytedance.appinit.infra.AppInfoProvider;
import com.bytedance.appinit.util.Logger2;

import org.json.JSONObject;

/**
 * Sends crash and ANR reports to the collector, compressed, on the calling thread, so that a
 * report made while the process dies is out before it ends.
 */
public final class ReportClient {
    static final String REPORT_PATH = "/monitor/collect/crash";
    private static final ReportClient INSTANCE = new ReportClient();

    private ReportClient() {
    }

    public static ReportClient getInstance() {
        return INSTANCE;
    }

    public boolean report(JSONObject report) {
        if (report == null) {
            return false;
        }
        AppInfoProvider provider = AppDispatcher.getInfoProvider();
        String base = provider == null ? null : HttpClient.getBaseUrl(provider.collectParams());
        if (base == null) {
            Logger2.log("no collector configured, report kept only locally");
            return false;
        }
        try {
            HttpRequest request = new HttpRequest.Builder()
                    .url(base + REPORT_PATH)
                    .compress(true)
                    .body(report.toString().getBytes("UTF-8"))
                    .build();
            return HttpClient.execute(request).isSuccess();
        } catch (Throwable t) {
            Logger2.logWarning(t);
            return false;
        }
    }
}
