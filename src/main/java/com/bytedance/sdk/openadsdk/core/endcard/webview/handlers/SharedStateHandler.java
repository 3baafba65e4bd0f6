package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.component.store.memory.ParamStore;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/**
 * Keeps the request's values as the ad's shared state, under the key that the video render reads
 * back (the model's hash code with its cache key).
 */
public class SharedStateHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        if (model == null) {
            return false;
        }
        ParamStore.getInstance().putParams(model.hashCode() + model.getCacheKey(), params);
        return true;
    }
}
