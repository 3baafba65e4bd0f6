/*
 * Base for native ad loaders. It passes context and params to BaseAd, keeps the listener for
 * subclasses, and fixes the ad type string. Subclasses supply load and onAdsLoaded.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.AdData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

/**
 * 原生广告
 */
public abstract class AbstractNativeAd extends BaseAd {

    protected NativeAdListener adListener;

    public AbstractNativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams);
        this.adListener = adListener;
    }

    public abstract void load();

    @Override
    protected String getAdType() {
        return decrypt_string.decrypt(new int[]{11730,230});
    }

    public abstract void onAdsLoaded(List<AdData> adsMaterial);

}
