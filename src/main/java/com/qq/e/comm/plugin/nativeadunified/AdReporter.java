/*
 * Static helpers that turn ad-lifecycle outcomes into StatReporter or ReportUtil4 calls, each with
 * a fixed numeric event id, so callers pass only a ReportParams plus the varying status, timing or
 * message. The methods share no state and can be called in any order. The keys for extra fields
 * come from decrypt_string.decrypt on each call. collectViewSizes is the only method that inspects
 * views and can decline to report.
 */
package com.qq.e.comm.plugin.nativeadunified;

import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ReportUtil4;
import com.qq.ads.comm.plugin.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdReporter {

    /**
     * Event 1060031 is shared by reportStatus0 through reportStatus3, and only the status argument
     * (0 to 3) tells them apart.
     */
    static void reportStatus3(ReportParams params) {
        StatReporter.report(1060031, params, 3);
    }

    static void reportStatus(ReportParams params, int status) {
        StatReporter.report(1060032, params, status);
    }

    /**
     * Attaches duration, start and end as three extra fields; reportTiming2 builds the same
     * payload under event 1130115 instead of 1130114.
     */
    static void reportTiming(ReportParams params, int duration, long start, long end) {
        StatReporter.report(1130114, params, 0, new ReportParams2()
                .put(decrypt_string.decrypt(new int[]{13655, 39, 37, 56, 48, 37, 50, 36, 36}), duration)
                .put(decrypt_string.decrypt(new int[]{48308, 210, 221, 218, 221, 199, 220, 209, 208}), start)
                .put(decrypt_string.decrypt(new int[]{36345, 141, 150, 141, 152, 149}), end));
    }

    static void reportMessage(ReportParams params, int status, String msg) {
        ReportParams2 p = new ReportParams2();
        // A null or empty message is left out rather than sent as a blank field, so the error
        // report still goes out with only params and status.
        if (!TextUtils.isEmpty(msg)) {
            p.put(decrypt_string.decrypt(new int[]{8508, 81, 79, 91}), msg);
        }

        StatReporter.reportError(1401001, params, status, p);
    }

    public static void reportDuration(ReportParams p, long duration) {
        ReportUtil4.reportDuration(p, duration);
    }

    static void reportResult(ReportParams p, boolean success) {
        // Maps the flag to status 1 for success and 2 for failure, with 0 and null filling the
        // remaining StatReporter arguments.
        StatReporter.report(1060029, p, success ? 1 : 2, 0, null);
    }

    static void reportOutcome(boolean ok, ReportParams p, int status) {
        // Success and failure go to different event ids, and only the failure path carries the
        // status code, through reportError.
        if (ok) {
            StatReporter.report(1060014, p);
        } else {
            StatReporter.reportError(1060013, p, status);
        }
    }

    /**
     * Returns false and reports nothing as soon as any view is not shown and also has a zero or
     * negative width or height; a hidden view with a positive size still counts. Otherwise each
     * view adds an object with its width, height and visible percentage at its own index, and the
     * whole array is sent under event 1060021. An empty views array sends an empty array and
     * returns true.
     */
    public static boolean collectViewSizes(ReportParams p, View... views) {
        ReportParams2 data = new ReportParams2();
        try {
            JSONArray vs = new JSONArray();
            for (int i = 0; i < views.length; i++) {
                View view = views[i];
                if (!view.isShown() && (view.getWidth() <= 0 || view.getHeight() <= 0)) {
                    return false;
                }

                JSONObject jo = new JSONObject();
                jo.putOpt(decrypt_string.decrypt(new int[]{35236, 211}), view.getWidth());
                jo.putOpt(decrypt_string.decrypt(new int[]{49195, 67}), view.getHeight());
                // The visible ratio becomes a truncated integer percent, so 0.456 gives 45.6 and
                // then 45.
                jo.putOpt(decrypt_string.decrypt(new int[]{23783, 134}), (int) (ViewUtil.getVisibleRatio(view) * 100));
                vs.put(i, jo);
            }
            data.put(decrypt_string.decrypt(new int[]{21610, 4, 28, 3}), vs);
        } catch (JSONException e) {
            // A JSON failure is only logged. The report below is still sent, without the view
            // array if the failure came before the array was added.
            Logger2.log(e.getMessage(), e);
        }

        StatReporter.report(1060021, p, null, null, data);
        return true;
    }
    static void reportStatus0(ReportParams params) {
        StatReporter.report(1060031, params, 0);
    }

    static void reportTiming2(ReportParams params, int duration, long start, long end) {
        StatReporter.report(1130115, params, 0, new ReportParams2()
                .put(decrypt_string.decrypt(new int[]{2016, 144, 146, 143, 135, 146, 133, 147, 147}), duration)
                .put(decrypt_string.decrypt(new int[]{30750, 120, 119, 112, 119, 109, 118, 123, 122}), start)
                .put(decrypt_string.decrypt(new int[]{49928, 124, 103, 124, 105, 100}), end));
    }
    static void reportCount(ReportParams p, long duration) {
        ReportUtil4.reportCount(p, duration);
    }

    static void reportStatus1(ReportParams params) {
        StatReporter.report(1060031, params, 1);
    }
    static void reportCount2(ReportParams p, long duration) {
        ReportUtil4.reportCount2(p, duration);
    }

    public static void reportEvent(ReportParams p) {
        StatReporter.report(1405003, p);
    }

    public static void reportCount3(ReportParams p, long count) {
        ReportUtil4.reportCount3(p, count);
    }

    static void reportStatus2(ReportParams params) {
        StatReporter.report(1060031, params, 2);
    }
    static void reportEvent2(ReportParams p) {
        StatReporter.report(1060033, p);
    }
    static void reportEvent3(ReportParams p) {
        StatReporter.report(1401000, p);
    }
    static void reportEvent4(ReportParams p) {
        StatReporter.report(1401002, p);
    }
}
