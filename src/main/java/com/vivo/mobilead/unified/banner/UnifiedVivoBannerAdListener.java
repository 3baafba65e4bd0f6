package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Callbacks of a banner ad. The ready banner view is handed over for the host to place.
 */
public interface UnifiedVivoBannerAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
