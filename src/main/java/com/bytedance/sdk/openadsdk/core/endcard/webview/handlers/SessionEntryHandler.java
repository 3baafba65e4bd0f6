package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.deeplink.handler.LiveHandler;

import java.util.Map;

/** Enters the ad's live session through the live handler, with the request's values. */
public class SessionEntryHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        Context context = context(params);
        if (model == null || context == null) {
            return false;
        }
        return new LiveHandler(model, context, tag(params, model), null).handle(params);
    }
}
