package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;

import java.util.Map;

/** Answers whether the ad's app is installed on the device. */
public class QueryHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        Context context = context(params);
        String app = appPackage(model(params), context);
        return app != null && AdUtils2.isAppInstalled(context, app);
    }
}
