package com.vivo.mobilead.small;

/** The app's listener of a small card ad. */
public interface VivoNativeSmallCardListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();
}
