package com.bytedance.sdk.openadsdk.it.u.f.u;

import android.view.View;

/**
 * The host's listener for the small view that follows an image splash ad once it closes
 * (SplashAdView.u(z)): the view has shown, and it has closed. The host that loads the ad network
 * implements it.
 */
public interface z {
    void u(View followUpView);

    void f();
}
