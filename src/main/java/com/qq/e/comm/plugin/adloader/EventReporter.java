/*
 * Sends timing and counter statistics through StatReporter. Duration reports get their event id by
 * offsetting a small id into the 2303000 range, and they attach the milliseconds elapsed since a
 * start time the caller supplies. The plain reports use event 1232001 and pass the id or the price
 * as the extra value.
 */
package com.qq.e.comm.plugin.adloader;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

public class EventReporter {

    private static int generateEventId(int id) {
        // For example, id 12 becomes 2303012, and the 999 used by the default duration report
        // becomes 2303999.
        int eventId = 2303000 + id;
        Logger2.log(decrypt_string.decrypt(new int[]{4146, 85, 87, 92, 87, 64, 83, 70, 87, 18, 91, 86, 30, 18, 83,
                86, 92, 123, 86, 18, 23, 86, 30, 18, 64, 87, 65, 71, 94, 70, 8, 18, 23, 86}),
                id, eventId);
        return eventId;
    }

    public static void reportEventDuration(int id, long startTs, ReportParams params) {
        final StatParams statParam = new StatParams(generateEventId(id));
        statParam.setReportParams(params);
        // Elapsed wall-clock milliseconds; a startTs of 0 yields the current epoch time rather
        // than a duration.
        statParam.setLongParam(System.currentTimeMillis() - startTs);
        StatReporter.report(statParam);
    }

    public static void reportEvent(int id, String source) {
        StatReporter.reportWithExtra(1232001,
                new ReportParams().setSource(source), id);
    }

    public static void reportDefaultDuration(long startTs, ReportParams params) {
        final StatParams statParam = new StatParams(generateEventId(999));
        statParam.setReportParams(params);
        statParam.setLongParam(System.currentTimeMillis() - startTs);
        StatReporter.report(statParam);
    }

    /** A mediated ad's price that is 0 or less, under the shared event with the placement. */
    public static void reportInvalidPrice(int price, String placementId) {
        StatReporter.reportWithExtra(1232001, new ReportParams().setPlacementId(placementId), price);
    }
}
