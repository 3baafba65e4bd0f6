package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** A reward ad's click opens its detail page in the network's browser. */
class RewardAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return ctx.adInfo != null && ctx.adInfo.isRewardAd() && !TextUtils.isEmpty(ctx.adInfo.getDetailUrl());
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        config.handleUrl(ctx.adInfo.getDetailUrl(), ctx.adInfo);
        return true;
    }
}
