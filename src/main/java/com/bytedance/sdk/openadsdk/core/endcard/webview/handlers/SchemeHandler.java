package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;

import java.util.Map;

/** Opens the ad's deep link (its scheme) through DeepLinkOpener, the tag as click position. */
public class SchemeHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        String tag = tag(params, model);
        return model != null && tag != null && AdUtils2.tryOpenDeepLink(false, false, model, tag);
    }
}
