package com.bytedance.sdk.openadsdk.core.component.splash.data.model;

import com.bytedance.sdk.openadsdk.core.component.splash.view.SplashExpressAdView;

/**
 * A splash ad whose view has rendered: the ad, whether the ad came from a preload, and whether
 * the rendered view shows the compliance bar itself.
 */
public class SplashRenderResult {

    private final boolean preload;
    private final SplashExpressAdView adView;
    private boolean complianceBarShown;

    public SplashRenderResult(boolean preload, SplashExpressAdView adView) {
        this.preload = preload;
        this.adView = adView;
    }

    public boolean isPreload() {
        return preload;
    }

    public SplashExpressAdView getAdView() {
        return adView;
    }

    public boolean isComplianceBarShown() {
        return complianceBarShown;
    }

    public void setComplianceBarShown(boolean complianceBarShown) {
        this.complianceBarShown = complianceBarShown;
    }
}
