/*
 * Record of a splash load's failure or result, which the loaders pass to onError callbacks. It
 * carries ad type, slot id text, ready and cache flags, an error code, the ad model and material,
 * an expire time and the view. With the no-argument constructor, adType and errorCode start at -1
 * and ready and fromCache start false.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashAdView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.meta.ad.material.AdMaterialInfo;
import com.common.decrypt_string;

public class SplashAdInfo extends SplashBaseInfo {
    private int adType = -1;
    /**
     * The default slot id is a decoded string; getSlotId also returns a decoded string when this
     * field is empty.
     */
    private String slotId = decrypt_string.decrypt(new int[]{61619, 198, 221, 216, 221, 220, 196, 221});
    private boolean ready = false;
    private int status;
    private boolean fromCache = false;
    private int errorCode = -1;
    private AdMaterialInfo adMaterial;
    private AdModel adModel;
    private long expireTime;
    private SplashAdView adView;

    public SplashAdInfo() {
    }

    /**
     * Sets only type, slot id and cache flag; the other fields keep their declared defaults, such
     * as errorCode -1.
     */
    public SplashAdInfo(int adType, String slotId, boolean fromCache) {
        this.adType = adType;
        this.slotId = slotId;
        this.fromCache = fromCache;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getSlotId() {
        // Null or empty slot ids, including one set through setSlotId(null), never reach the
        // caller; a decoded default is returned instead.
        if (TextUtils.isEmpty(slotId)) {
            return decrypt_string.decrypt(new int[]{52249, 108, 119, 114, 119, 118, 110, 119});
        }
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /** The ad that the load was for. */
    public AdModel getAdModel() {
        return adModel;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdMaterialInfo getAdMaterial() {
        return adMaterial;
    }

    public void setAdMaterial(AdMaterialInfo adMaterial) {
        this.adMaterial = adMaterial;
    }

    /**
     * Overrides the base class accessor with this class's own field, which starts at 0.
     */
    @Override
    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** The splash view that the load was rendering, kept on failures too. */
    public SplashAdView getAdView() {
        return adView;
    }

    public void setAdView(SplashAdView adView) {
        this.adView = adView;
    }
}
