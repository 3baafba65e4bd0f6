package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/**
 * Downloads the ad's app: when its download already runs, the page shows its state; else the
 * page asks the user first and the download starts on confirmation. Ads that the settings forbid
 * are left to the later steps.
 */
class DownloadAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        AdInfo ad = ctx.adInfo;
        return ad != null && !TextUtils.isEmpty(ad.getDownloadUrl()) && !AdPolicy.isForbidden(ad);
    }

    @Override
    public boolean execute(final AdRequestContext ctx, AdRequestConfig config) {
        final AdInfo ad = ctx.adInfo;
        String pkg = ctx.packageName();
        int state = TextUtils.isEmpty(pkg) ? ApkInstallChecker.NONE : ApkManagerProxy.getInstance().getFileState(pkg);
        if (ApkInstallChecker.isDownloadingMode(state)) {
            config.showDownloadStatus(ad.getBidInfo());
            return true;
        }
        final String clickUrl = ctx.url;
        config.showDownloadConfirm(ad, null, new OnConfirm() {
            @Override
            public boolean onConfirm() {
                ApkManagerProxy.getInstance().startTask(new ApkDownloadTask(clickUrl, ad));
                return true;
            }
        }, state);
        return true;
    }
}
