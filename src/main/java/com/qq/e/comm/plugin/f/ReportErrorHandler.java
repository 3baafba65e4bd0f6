/*
 * Request callbacks for a report upload of a given type. A failure logs a warning with the type,
 * removes one shared preference when the type is 2, and sends stat 9200004 with the type and
 * response code. A response only logs the type.
 */
package com.qq.e.comm.plugin.f;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.SharedPrefsHelper;

class ReportErrorHandler extends RequestErrorHandler {
  final int reportType;

  /**
   * Only reportType is kept; the ReportManager argument is dropped.
   */
  ReportErrorHandler(ReportManager reportManager, int reportType) {
    this.reportType = reportType;
  }

  @Override
  public void handleError(HttpRequest request, int responseCode, Exception e) {
    Logger.warn(ReportManager.getLogTag(), decrypt_string.decrypt(new int[]{50490, 101168, 108447, 105483, 83999, 22, 26, 72, 95, 74, 85, 72, 78, 105, 89, 95, 84, 95, 26, 7, 26}) + reportType);
    // Type 2 is the only case that removes this preference; every other type leaves stored
    // preferences as they are.
    if (reportType == 2) {
      SharedPrefsHelper.removePref(decrypt_string.decrypt(new int[]{21454, 185, 162, 188, 186}));
    }
    StatReporter.report(9200004, null, reportType, responseCode, null);
  }

  @Override
  public void onResponse(HttpRequest request, HttpResponse2 response) {
    Logger.log(ReportManager.getLogTag(), decrypt_string.decrypt(new int[]{32063, 78645, 73626, 73519, 77728, 5, 31, 77, 90, 79, 80, 77, 75, 108, 92, 90, 81, 90, 31, 2, 31, 26, 76}), reportType);
  }
}
