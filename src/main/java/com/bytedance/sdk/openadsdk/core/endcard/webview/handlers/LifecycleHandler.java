package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.AdHost;

import java.util.Map;

/** Brings the host's page lifecycle in line with its view: resumed when shown, paused when not. */
public class LifecycleHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        AdHost host = find(params, AdHost.class);
        if (host == null) {
            return false;
        }
        if (host.isViewVisible()) {
            host.onResume();
        } else {
            host.onPause();
        }
        return true;
    }
}
