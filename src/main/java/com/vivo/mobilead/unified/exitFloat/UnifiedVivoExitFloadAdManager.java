package com.vivo.mobilead.unified.exitFloat;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Preloads the app's exit float ad (type 5, render style 43) whenever another ad loads, one
 * load at a time. Once the server says the app has no exit ad, no more loads are made.
 */
public class UnifiedVivoExitFloadAdManager {
    static final int RENDER_STYLE_EXIT_FLOAT = 43;
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();

    private volatile boolean hasAd = true;
    private volatile boolean loading;
    private AdData readyAd;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public boolean hasAd() {
        return hasAd;
    }

    /**
     * The preloaded exit ad, or null while none is ready.
     */
    public AdData getReadyAd() {
        return readyAd;
    }

    public synchronized void loadAd() {
        Context context = VivoAdHelper.from().getContext();
        if (!hasAd || loading || readyAd != null || context == null) {
            return;
        }
        loading = true;
        new ExitFloatAd(context).loadAd(1, 1, RENDER_STYLE_EXIT_FLOAT);
    }

    private class ExitFloatAd extends UnifiedAdBase {
        ExitFloatAd(Context context) {
            super(context, new AdParams.Builder(null).build());
        }

        @Override
        protected int getAdType() {
            return 5;
        }

        @Override
        protected void onAdLoaded(AdData adData) {
            readyAd = adData;
            loading = false;
        }

        @Override
        protected void deliverError(VivoAdError error) {
            loading = false;
        }
    }
}
