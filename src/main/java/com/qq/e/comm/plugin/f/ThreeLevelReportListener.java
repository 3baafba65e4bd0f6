/*
 * Config listener that reads two strings from the config. It has ReportManager.addReports append
 * entries to one shared list, first at level 3 and then at level 2. It then sends the combined
 * list with sendReports using type 1.
 */
package com.qq.e.comm.plugin.f;

import android.content.Context;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ThreeLevelReportListener implements BaseConfigTask.ConfigListener {
  final ReportManager reportManager;
  final Context context;

  ThreeLevelReportListener(ReportManager reportManager, Context context) {
    this.reportManager = reportManager;
    this.context = context;
  }

  @Override
  public void onData(JSONObject config) {
    String level1 = config.optString(decrypt_string.decrypt(new int[]{22855, 52, 53}));
    String level2 = config.optString(decrypt_string.decrypt(new int[]{38510, 28}));

    // A single list gathers both passes, so one sendReports call covers entries from both strings.
    List<String> reports = new ArrayList<String>();
    ReportManager.addReports(reportManager, context, level1, reports, 3);
    ReportManager.addReports(reportManager, context, level2, reports, 2);
    ReportManager.sendReports(reportManager, context, reports, 1);
  }
}
