/*
 * Reports a caught throwable through StatReporter with a category code (2 for
 * NullPointerException, 3 for IllegalStateException, 1 otherwise), the exception message and the
 * current activeListeners count.
 */
package com.qq.e.comm.plugin.config3;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;

public class SensorErrors {
  /**
   * ShakeDetector raises this when it registers a listener and lowers it when it unregisters, so
   * each report carries the number of live registrations.
   */
  public static int activeListeners;

  public static void report(int line, Throwable ex) {
    int errType = 1;
    if (ex instanceof NullPointerException) {
      errType = 2;
    } else if (ex instanceof IllegalStateException) {
      errType = 3;
    }

    ReportParams2 params2 = new ReportParams2();
    String exMsg = ex.getMessage();
    params2.put(decrypt_string.decrypt(new int[]{41341, 18, 9}), exMsg);
    params2.put(decrypt_string.decrypt(new int[]{28645, 150, 186, 134, 139, 145}), activeListeners);
    StatReporter.report(9130034, null, line, errType, params2);
  }
}
