package com.qq.e.comm.plugin.video;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

/** Reports that an ad's video failed to play. */
public final class VideoErrorStat {
    /** This stat's own event id. */
    static final int EVENT_VIDEO_ERROR = 1013027;

    private VideoErrorStat() {
    }

    public static void report(AdInfo ad) {
        StatReporter.reportError(EVENT_VIDEO_ERROR, ReportParams.from(ad), null);
    }
}
