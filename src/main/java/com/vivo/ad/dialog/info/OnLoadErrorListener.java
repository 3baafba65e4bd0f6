package com.vivo.ad.dialog.info;

/**
 * Hears that the ad info page could not be loaded, with the reason.
 */
public interface OnLoadErrorListener {
    void onLoadError(String message);
}
