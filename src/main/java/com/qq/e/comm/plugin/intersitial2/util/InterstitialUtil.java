package com.qq.e.comm.plugin.intersitial2.util;

import android.content.Context;
import android.content.Intent;

import com.qq.e.comm.plugin.flow.ActivityResolver;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;

/** The full-screen interstitial's page. */
public final class InterstitialUtil {
    private InterstitialUtil() {
    }

    /** The host declares the activity that AdLauncher opens a full-screen page in. */
    public static boolean isEnabled() {
        Context context = PluginManager.getInstance().getAppContext();
        if (context == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, ActivityNameProvider.getPortraitAdActivityName());
        return ActivityResolver.resolveActivity(context, intent) != null;
    }
}
