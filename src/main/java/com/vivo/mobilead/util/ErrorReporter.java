package com.vivo.mobilead.util;

/**
 * Reports an ad load that could not start: the position, the request and why.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String positionId, String requestId, String reason, String stage, String count, String adType) {
        ReportManager.getInstance().send("load_error", ReportUtil.values(null, positionId, requestId, reason, stage, count, adType));
    }
}
