package com.bytedance.sdk.openadsdk.core.component.splash.data.model;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashMaterial;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashResource;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * What a splash view is bound to: the loaded resource (the ad) and its material, the slot it was
 * asked for, and whether it came from a preload.
 */
public class SplashLoadData {
    private final Context context;
    private final String slotId;
    private final AdSlot adSlot;
    private final int adType;
    private final boolean preload;
    private final SplashResource resource;
    private final SplashMaterial material;

    public SplashLoadData(Context context, String slotId, AdSlot adSlot, int adType, boolean preload,
            SplashResource resource, SplashMaterial material) {
        this.context = context;
        this.slotId = slotId;
        this.adSlot = adSlot;
        this.adType = adType;
        this.preload = preload;
        this.resource = resource;
        this.material = material;
    }

    public Context getContext() {
        return context;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isPreload() {
        return preload;
    }

    public SplashResource getResource() {
        return resource;
    }

    public SplashMaterial getMaterial() {
        return material;
    }
}
