package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;

/** Installs the ad's app from the package that an earlier click already downloaded. */
class CacheAdStep implements AdStep {
    @Override
    public boolean applies(AdRequestContext ctx) {
        String pkg = ctx.packageName();
        return ctx.adInfo != null && !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(ctx.url)
                && ApkInstallChecker.isDownloaded(ApkManagerProxy.getInstance().getFileState(pkg));
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        ApkDownloadTask task = ApkManagerProxy.getInstance().getTaskByPath(ctx.url);
        if (task == null) {
            return false;
        }
        ApkIntentHelper.installApk(task);
        return true;
    }
}
