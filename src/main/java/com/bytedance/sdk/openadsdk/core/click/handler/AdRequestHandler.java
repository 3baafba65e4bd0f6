package com.bytedance.sdk.openadsdk.core.click.handler;

import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;

import java.util.Map;

/**
 * The request that an ad view's click sends (VideoShowRender): the name of the handler that it is
 * dispatched to, the ad's report tag (none: the render's default), and the label it carries, the
 * ad's label. It takes no click of its own.
 */
public class AdRequestHandler extends BaseAdFlow {

    public String getLogType() {
        return model == null ? null : model.getReportTag();
    }

    public String getLabel() {
        return model == null ? null : model.getLabel();
    }

    @Override
    public boolean shouldIntercept(Map<String, Object> extras) {
        return false;
    }
}
