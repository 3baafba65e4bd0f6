package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * Opens the click's URL in the ad's own activity, which the page allows and reports; handled only
 * when the activity started.
 */
class LandingAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && !TextUtils.isEmpty(ctx.targetUrl());
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        return config.isAllowedUrl(ctx.targetUrl(), ctx.adInfo);
    }
}
