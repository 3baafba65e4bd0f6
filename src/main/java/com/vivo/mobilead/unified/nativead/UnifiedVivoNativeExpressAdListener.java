package com.vivo.mobilead.unified.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Callbacks of a native express ad. The rendered view is handed over for the host to place.
 */
public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(View adView);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
