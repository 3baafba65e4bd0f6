package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.WebJumpHandler;

import java.util.Map;

/** Opens the ad's landing page through the web jump, with the request's values. */
public class PageEntryHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        Context context = context(params);
        if (model == null || context == null) {
            return false;
        }
        WebJumpHandler jump = new WebJumpHandler(model, context, tag(params, model), model.getSourceType());
        jump.setFromClick(true);
        return jump.handle(params);
    }
}
