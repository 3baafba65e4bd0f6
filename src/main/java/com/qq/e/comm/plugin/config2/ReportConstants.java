package com.qq.e.comm.plugin.config2;

import java.util.Collections;
import java.util.List;

/** Constants of the view reports. */
public final class ReportConstants {
    /**
     * The report keys that a config loaded into a view's report (ViewTracker.loadPlugin) may not
     * set: none, so every key that the config carries is taken.
     */
    public static final List<String> SOURCE_FLAG = Collections.emptyList();

    private ReportConstants() {
    }
}
