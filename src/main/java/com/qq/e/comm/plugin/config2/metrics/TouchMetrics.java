package com.qq.e.comm.plugin.config2.metrics;

/** A source of the touch metrics text that a view's report carries (ExtraInfoReporter). */
public interface TouchMetrics {
    String buildReport();
}
