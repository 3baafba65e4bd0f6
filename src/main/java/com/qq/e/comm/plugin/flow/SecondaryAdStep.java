package com.qq.e.comm.plugin.flow;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** Runs once a step has handled the request: reports the ad's show times with the click. */
class SecondaryAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.reportEnabled && ctx.adInfo != null;
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        AdEventReporter.reportAdInfo(ctx);
        return true;
    }
}
