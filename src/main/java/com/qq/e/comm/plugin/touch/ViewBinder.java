package com.qq.e.comm.plugin.touch;

import android.content.Context;

import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.config2.DeviceStateHelper;

/**
 * Adds the device's accessibility services and the host's reportable settings to the wrapped
 * report: the services that can act on this app, the enabled ones (-999 when they cannot be
 * read), and the allowed global settings as JSON text.
 */
public class ViewBinder implements ReportSource {
    private final Context context;
    private final ReportSource source;

    public ViewBinder(Context context, ReportSource source) {
        this.context = context.getApplicationContext();
        this.source = source;
    }

    @Override
    public AdResult buildReport() {
        AdResult info = source.buildReport();
        // The counts are cached by DeviceStateHelper for as long as its setting says.
        DeviceStateHelper.refreshAccessibilityCounts(context.getPackageName());
        info.accessibilityCount = String.valueOf(DeviceStateHelper.accessibilityServiceCount);
        info.enabledAccessibilityCount = String.valueOf(DeviceStateHelper.enabledServiceCount);
        info.settingsJson = DeviceStateHelper.getFilteredSettings();
        return info;
    }
}
