package com.qq.e.comm.plugin.touch;

import com.qq.e.comm.plugin.config2.AdResult;

/**
 * One layer of an ad view's report: each layer builds on the report of the layer it wraps and
 * returns the same object with its own values added.
 */
public interface ReportSource {
    AdResult buildReport();
}
