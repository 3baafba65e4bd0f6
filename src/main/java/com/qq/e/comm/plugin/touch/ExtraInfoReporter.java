/*
 * Wraps another ReportSource and adds a timeout for the given position, read once from plugin
 * settings when the object is built, together with a metrics string taken from
 * DefaultTouchMetrics.
 */
package com.qq.e.comm.plugin.touch;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.config2.metrics.DefaultTouchMetrics;
import com.qq.e.comm.plugin.config2.metrics.TouchMetrics;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class ExtraInfoReporter implements ReportSource {
    private final int timeoutMs;
    private final ReportSource source;
    private TouchMetrics metricSource;

    public ExtraInfoReporter(String position, ReportSource source) {
        this.source = source;
        // The position is passed as a sub-key; an absent value gives 0.
        this.timeoutMs = PluginManager.getInstance().getPluginSettings().getIntWithKey(
                decrypt_string.decrypt(new int[]{23674, 9, 17, 27, 9, 9, 9}), position, 0);

        initMetricSource();
    }

    private void initMetricSource() {
        this.metricSource = new DefaultTouchMetrics();
    }

    @Override
    public AdResult buildReport() {
        AdResult info = source.buildReport();

        // A non-positive timeout is reported as -999.
        info.timeoutText = String.valueOf(timeoutMs > 0 ? timeoutMs : -999);
        info.metricText = metricSource.buildReport();

        return info;
    }
}
