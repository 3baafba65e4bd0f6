package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** Opens the click's URL in the network's own browser, whatever it is; the last resort of a chain. */
class FallbackAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && !TextUtils.isEmpty(ctx.targetUrl());
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        config.handleUrl(ctx.targetUrl(), ctx.adInfo);
        return true;
    }
}
