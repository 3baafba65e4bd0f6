package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/** Shows the ad's target over the page through the caller's fallback listener. */
public class OverlayHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        FallbackListener listener = find(params, FallbackListener.class);
        AdModel model = model(params);
        if (listener == null || model == null || TextUtils.isEmpty(model.getTargetUrl())) {
            return false;
        }
        listener.showFallback(model, model.getTargetUrl());
        return true;
    }
}
