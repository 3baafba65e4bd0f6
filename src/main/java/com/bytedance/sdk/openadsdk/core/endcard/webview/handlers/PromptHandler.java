package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.Map;

/** Asks the user to confirm the ad's target in the delegate activity. */
public class PromptHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdModel model = model(params);
        Context context = context(params);
        if (model == null || context == null) {
            return false;
        }
        TTDelegateActivity.startWithAd(context, model.getTargetUrl(), model);
        return true;
    }
}
