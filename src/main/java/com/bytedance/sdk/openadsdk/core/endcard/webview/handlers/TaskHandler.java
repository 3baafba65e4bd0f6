package com.bytedance.sdk.openadsdk.core.endcard.webview.handlers;

import com.bytedance.sdk.openadsdk.core.link.handler.jump.LinkHandler;

import java.util.ArrayList;
import java.util.Map;

/** Runs the tasks that the caller hands in with the request, in turn, until one takes it. */
public class TaskHandler extends EndCardHandler {
    @Override
    public boolean handle(Map<String, Object> params) {
        if (params == null) {
            return false;
        }
        for (Object value : new ArrayList<>(params.values())) {
            if (value instanceof LinkHandler && ((LinkHandler) value).handle(params)) {
                return true;
            }
        }
        return false;
    }
}
