package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.settings.cache.ConfigCache;

import java.util.Map;

/** Lets the request through only once the config is ready and the ad may be shown. */
public class GateHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        return model != null && ConfigCache.isConfigReady() && AdDisplayChecker.canShow(model);
    }
}
