package com.vivo.ad;

import android.content.Context;

import com.vivo.mobilead.nativead.NativeAdParams;

/**
 * Base of the ad types: the context the ad is shown in, the host's request parameters, and the
 * type tag each kind of ad reports under.
 */
public abstract class BaseAd {
    protected Context context;
    protected NativeAdParams adParams;

    public BaseAd(Context context, NativeAdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    protected abstract String getAdType();
}
