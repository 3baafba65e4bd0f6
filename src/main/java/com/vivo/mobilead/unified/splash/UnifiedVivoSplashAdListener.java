package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Callbacks of a splash ad. The splash view is handed over for the host to place; it ends by a skip or when its time runs out.
 */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdSkip();

    void onAdTimeOver();
}
