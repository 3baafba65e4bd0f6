package com.qq.e.comm.plugin.flow;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.Ads;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * For a click whose page has already resolved it to an app's link (no web URL): the system opens
 * the app that takes the link; handled only when one did.
 */
class BackupAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        return !TextUtils.isEmpty(ctx.url) && !Ads.isWebUrl(Uri.parse(ctx.url));
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        try {
            return ActivityLauncher.openUri(ctx.url);
        } catch (Exception e) {
            return false;
        }
    }
}
