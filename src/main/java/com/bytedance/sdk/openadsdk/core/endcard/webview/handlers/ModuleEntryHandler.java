package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;

import java.util.Map;

/** Opens the ad's app when it is installed; false when it is not. */
public class ModuleEntryHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        Context context = context(params);
        String app = appPackage(model(params), context);
        return app != null && AdUtils2.launchApp(context, app);
    }
}
