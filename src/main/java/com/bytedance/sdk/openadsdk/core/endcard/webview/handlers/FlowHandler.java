package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import java.util.Map;

/** The click's flow: the ad's deep link first, its landing page when that does not open. */
public class FlowHandler extends EndCardHandler {
    private final SchemeHandler scheme = new SchemeHandler();
    private final PageEntryHandler page = new PageEntryHandler();

    @Override
    public boolean handle(Map<String, Object> params) {
        return scheme.handle(params) || page.handle(params);
    }
}
