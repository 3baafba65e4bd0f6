package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.plugin.runtime.PluginManager;

/** The screen orientation of the app's current configuration. */
public final class OrientationUtil {
    private OrientationUtil() {
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or _LANDSCAPE (2); 0 when there is no context yet. */
    public static int getOrientation() {
        Context context = PluginManager.getInstance().getAppContext();
        return context == null ? 0 : context.getResources().getConfiguration().orientation;
    }
}
