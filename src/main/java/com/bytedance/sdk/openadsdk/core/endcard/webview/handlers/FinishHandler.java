package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdHost;

import java.util.Map;

/** Finishes the page of the request: the activity that it runs in, else through its host. */
public class FinishHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        Context context = context(params);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
            return true;
        }
        AdHost host = find(params, AdHost.class);
        if (host != null) {
            host.close();
            return true;
        }
        return false;
    }
}
