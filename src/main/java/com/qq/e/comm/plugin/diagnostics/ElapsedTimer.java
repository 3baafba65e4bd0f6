/*
 * Times named events against one start moment and reports each event's elapsed milliseconds once
 * through StatReporter. reset must run before any event is reported, and it also lets names be
 * reported again.
 */
package com.qq.e.comm.plugin.diagnostics;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.LinkedHashMap;
import java.util.Map;

public class ElapsedTimer {
    private static final String TAG = "k";
    private final Map<String, Long> durations;
    /**
     * Zero until reset is first called, which makes reportEvent drop every event before that.
     */
    private long startTime;

    ElapsedTimer(int i) {
        this.durations = new LinkedHashMap<String, Long>();
    }

    public void reset() {
        durations.clear();
        startTime = System.currentTimeMillis();
    }

    public void recordEvent(String name, int reportId, ReportParams params) {
        reportEvent(name, reportId, params);
    }

    public void reportEvent(String name, int reportId, ReportParams params) {
        // 如果重复上报则输出日志
        if (durations.containsKey(name)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{58432, 50, 37, 35, 47, 36, 41, 46, 39, 20, 41, 45, 37,
                    20, 33, 39, 108, 96, 101, 51, 96, 40, 33, 51, 96, 50, 37, 35, 47, 50, 36, 37, 36}),
                    new Object[]{name});
        } else if (startTime > 0) {
            // Milliseconds since the last reset; for example, reset at 1000 and this call at 1250
            // gives 250.
            long duration = System.currentTimeMillis() - startTime;
            // Remembering the name sends any later call with it to the log branch until the next
            // reset.
            durations.put(name, duration);
            StatParams stats = new StatParams(reportId);
            stats.setLongParam(duration).setAdInfo(params);
            StatReporter.report(stats);
        }
    }
}
