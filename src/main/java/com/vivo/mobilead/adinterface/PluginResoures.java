package com.vivo.mobilead.adinterface;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The ad plugin's resources; the plugin is built into the app here, so they are the app's own.
 */
public final class PluginResoures {

    private static final PluginResoures INSTANCE = new PluginResoures();

    public static PluginResoures getInstance() {
        return INSTANCE;
    }

    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
