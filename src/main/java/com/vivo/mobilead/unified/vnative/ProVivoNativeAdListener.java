package com.vivo.mobilead.unified.vnative;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Callbacks of a self-rendered native ad: the loaded ad data is handed over for the host to draw.
 */
public interface ProVivoNativeAdListener {
    void onAdReady(AdData adData);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();
}
