package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.cache3.ReportParams2;

/** A report's extra parameters under another name; put returns this type for chaining. */
public class ExtraParams extends ReportParams2 {
    @Override
    public ExtraParams put(String key, Object value) {
        super.put(key, value);
        return this;
    }
}
