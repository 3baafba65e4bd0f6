/*
 * Request callbacks for a report upload. A failure logs a warning with reportType and sends stat
 * 9200004 with the type and response code. A response logs the type and stores the current time in
 * a shared preference. It removes no preference on failure, so a failed upload leaves any earlier
 * stored time in place.
 */
package com.qq.e.comm.plugin.f;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.RequestErrorHandler;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.SharedPrefsHelper;

/**
 * The ReportManager argument is not kept; only reportType is used.
 */
class ReportResultHandler extends RequestErrorHandler {
  final int reportType;

  ReportResultHandler(ReportManager reportManager, int reportType) {
    this.reportType = reportType;
  }

  @Override
  public void handleError(HttpRequest request, int responseCode, Exception e) {
    Logger.warn(ReportManager.getLogTag(), decrypt_string.decrypt(new int[]{2836, 83230, 92593, 86565, 99889, 56, 52, 102, 113, 100, 123, 102, 96, 71, 119, 113, 122, 113, 52, 41, 52}) + reportType);
    // Null fills the remaining stat fields, and only the type and response code carry data.
    StatReporter.report(9200004, null, reportType, responseCode, null);
  }

  @Override
  public void onResponse(HttpRequest request, HttpResponse2 response) {
    Logger.log(ReportManager.getLogTag(), decrypt_string.decrypt(new int[]{12195, 90537, 85254, 85427, 97596, 153, 131, 209, 198, 211, 204, 209, 215, 240, 192, 198, 205, 198, 131, 158, 131, 134, 208}), reportType);
    // This is wall-clock milliseconds, so the stored value moves if the device clock is changed.
    long reportDone = System.currentTimeMillis();
    SharedPrefsHelper.putLongPref(decrypt_string.decrypt(new int[]{10516, 117, 120, 96, 75, 102, 113, 100, 123, 102, 96, 75, 96, 125, 121, 113}), reportDone);
  }
}
