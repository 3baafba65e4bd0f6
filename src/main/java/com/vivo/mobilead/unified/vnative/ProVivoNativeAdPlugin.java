package com.vivo.mobilead.unified.vnative;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A self-rendered native ad: the loaded ad data goes to the host, which draws it.
 */
public class ProVivoNativeAdPlugin extends UnifiedAdBase {
    private final ProVivoNativeAdListener listener;

    public ProVivoNativeAdPlugin(Context context, AdParams adParams, ProVivoNativeAdListener listener) {
        super(context, adParams);
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 5;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        if (listener != null && error != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        if (listener != null) {
            listener.onAdReady(adData);
        }
    }
}
