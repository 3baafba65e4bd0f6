package com.qq.e.comm.plugin.f;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * The ReportManager argument is not kept. Each run reads the global settings again and sends one
 * stat 1130038.
 */
class SettingReporter implements Runnable {
  SettingReporter(ReportManager reportManager) {
  }

  @Override
  public void run() {
    Object appMonitor = GlobalSetting.getSettings().opt(decrypt_string.decrypt(new int[]{4256, 197, 195, 193, 201, 211}));
    // 1 or 0 for a Boolean setting, -1 when it is missing or of another type
    StatReporter.report(1130038, null, appMonitor != null && appMonitor instanceof Boolean ? ((Boolean) appMonitor).booleanValue() ? 1 : 0 : -1);
  }
}
