package com.qq.e.comm.plugin.flow;

import com.qq.ads.comm.plugin.util.Ads;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * A click on the ad's exposure link: the link opens in the ad's own activity, which reports it as
 * the ad's own link.
 */
class ExposureAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && Ads.isSameUrl(ctx.url, ctx.adInfo.getExposureUrl());
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        return config.isAllowedUrl(ctx.adInfo.getExposureUrl(), ctx.adInfo);
    }
}
