package com.bytedance.sdk.openadsdk.mediation.ad.custom.nativead.view;

/**
 * The ids of the views in the app's own native layout where the ad's logo and its media (image or
 * video) go.
 */
public class MediationViewIds {

    private final int logoViewId;
    private final int mediaViewId;

    public MediationViewIds(int logoViewId, int mediaViewId) {
        this.logoViewId = logoViewId;
        this.mediaViewId = mediaViewId;
    }

    public int getLogoViewId() {
        return logoViewId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }
}
