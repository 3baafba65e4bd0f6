package com.qq.e.comm.plugin.flow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qq.e.comm.plugin.apkmanager.install.ApkFiles;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;
import com.qq.e.comm.plugin.runtime.PluginManager;

/**
 * Opens the ad's app when it is already on the device (installed before, or preloaded), by its
 * deep link when it has one, else by its launch intent. When the app is there but does not open,
 * the later steps go on as fallbacks.
 */
class PreloadAdStep implements SkippableAdStep {
    private boolean failed;

    @Override
    public boolean applies(AdRequestContext ctx) {
        String pkg = ctx.packageName();
        return !TextUtils.isEmpty(pkg) && ApkFiles.isPackageInstalled(PluginManager.getInstance().getAppContext(), pkg);
    }

    @Override
    public boolean execute(AdRequestContext ctx, AdRequestConfig config) {
        Context context = PluginManager.getInstance().getAppContext();
        String pkg = ctx.packageName();
        String deepLink = ctx.deepLink();
        Intent intent = ApkIntentHelper.resolveIntent(context, pkg, deepLink);
        ApkIntentHelper.addOpenFlags(intent, pkg, deepLink, false);
        failed = !ApkIntentHelper.startIntentSafely(context, intent);
        return !failed;
    }

    @Override
    public boolean canContinue() {
        return failed;
    }
}
