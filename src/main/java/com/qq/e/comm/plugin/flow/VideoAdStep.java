package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * A video ad's click opens the click's URL in the ad's own activity, on top of the playing video;
 * handled only when the activity started.
 */
class VideoAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && ctx.adInfo.isVideoAd() && !TextUtils.isEmpty(ctx.targetUrl());
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        return ActivityLauncher.openFromAd(ctx.adInfo, ctx.targetUrl());
    }
}
