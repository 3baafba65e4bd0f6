package com.bytedance.sdk.openadsdk.core.deeplink.open.chain.handler.model;

import java.util.Map;

/**
 * What the host fetches an ad's app with after a detail request loaded: the request's params as
 * they were built for the bridge.
 */
public class LoadPayload {
    private final Map<String, Object> params;

    public LoadPayload(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
