package com.qq.e.comm.plugin.flow;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.HttpRequestUtil;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * For a click whose page has already acted on it: the web click URL is only requested, so the
 * server counts the click.
 */
class ReportAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return !TextUtils.isEmpty(ctx.url) && Ads.isWebUrl(Uri.parse(ctx.url));
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        HttpRequestUtil.fetchUrl(ctx.url);
        return true;
    }
}
