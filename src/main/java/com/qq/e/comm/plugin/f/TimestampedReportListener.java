/*
 * Config listener that reads one string from the config and has ReportManager.addReports append
 * its entries at level 1. It sends them with sendReports using type 2 and then records the current
 * time in a shared preference.
 */
package com.qq.e.comm.plugin.f;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class TimestampedReportListener implements BaseConfigTask.ConfigListener {
    final ReportManager reportManager;
    final Context context;

    TimestampedReportListener(ReportManager reportManager, Context context) {
        this.reportManager = reportManager;
        this.context = context;
    }

    @Override
    public void onData(JSONObject config) {
        String level1 = config.optString(decrypt_string.decrypt(new int[]{17415, 116}));
        List<String> reports = new ArrayList<>();
        ReportManager.addReports(reportManager, context, level1, reports, 1);
        ReportManager.sendReports(reportManager, context, reports, 2);
        // The time is written after sendReports returns, even when addReports added nothing to the
        // list.
        long reportDone = System.currentTimeMillis();
        SharedPrefsHelper.putLongPref(decrypt_string.decrypt(new int[]{24556, 155, 128, 158, 152}), reportDone);
    }
}
