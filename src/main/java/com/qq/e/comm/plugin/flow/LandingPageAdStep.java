package com.qq.e.comm.plugin.flow;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.Ads;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** Shows the ad's landing page over the page that holds the ad, for a web landing page. */
class LandingPageAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        String url = ctx.targetUrl();
        return !TextUtils.isEmpty(url) && Ads.isWebUrl(Uri.parse(url));
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        config.openLandingPage(ctx.targetUrl());
        return true;
    }
}
