package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** An image ad with nowhere else to go shows its image in the network's browser. */
class ImageAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && !ctx.adInfo.isVideoAd() && !TextUtils.isEmpty(ctx.adInfo.getImageUrl());
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        config.handleUrl(ctx.adInfo.getImageUrl(), ctx.adInfo);
        return true;
    }
}
