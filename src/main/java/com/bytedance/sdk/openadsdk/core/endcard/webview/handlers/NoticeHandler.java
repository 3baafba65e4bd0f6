package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/** Hands the click that nothing else took to the caller's fallback listener. */
public class NoticeHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        FallbackListener listener = find(params, FallbackListener.class);
        AdModel model = model(params);
        if (listener == null || model == null) {
            return false;
        }
        listener.handle(model, params);
        return true;
    }
}
