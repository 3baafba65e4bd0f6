package com.qq.e.comm.plugin.flow;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.Ads;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * A template ad whose click leads out of the app (no web URL): the page asks the user first,
 * naming the app, and the link opens on confirmation.
 */
class TemplateAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        String url = ctx.targetUrl();
        return ctx.adInfo != null && ctx.adInfo.isTemplate() && !TextUtils.isEmpty(url) && !Ads.isWebUrl(Uri.parse(url));
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        final String url = ctx.targetUrl();
        config.showConfirmDialog(ctx.adInfo.getAppName(), new OnConfirm() {
            @Override
            public boolean onConfirm() {
                try {
                    return ActivityLauncher.openUri(url);
                } catch (Exception e) {
                    return false;
                }
            }
        });
        return true;
    }
}
