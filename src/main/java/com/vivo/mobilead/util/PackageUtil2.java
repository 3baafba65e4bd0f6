package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Installed apps, and opening an ad's link: in its app when the ad is an app ad, else in the
 * browser.
 */
public final class PackageUtil2 {

    private PackageUtil2() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isInstalled(context, packageName);
    }

    /** Opens the link; for an installed app ad in that app. False when nothing can open it. */
    public static boolean openLink(String url, AdData ad, boolean isApp) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || TextUtils.isEmpty(url)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isApp && ad != null && ad.getAdItem() != null && isInstalled(context, ad.getAdItem().getAppPackage())) {
            intent.setPackage(ad.getAdItem().getAppPackage());
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.w("PackageUtil2", "cannot open " + url);
            return false;
        }
    }

    public static boolean openTarget(String url, AdData ad, boolean isApp) {
        return openLink(url, ad, isApp);
    }
}
