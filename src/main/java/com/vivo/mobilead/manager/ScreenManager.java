package com.vivo.mobilead.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.vivo.ad.data.PixelSize;

/**
 * The screen's size in pixels, as the ad request reports it.
 */
public class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    public static ScreenManager getInstance() {
        return INSTANCE;
    }

    public PixelSize getScreenSize(Context context) {
        if (context == null || context.getResources() == null) return null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) return null;
        return new PixelSize(dm.widthPixels, dm.heightPixels);
    }
}
