package com.bytedance.sdk.openadsdk.it.u.f.u;

/**
 * The host's listener for the small view in which a video splash ad plays on once it closes
 * (SplashAdView.u(f)): the same calls as z. A video splash hands its video over only to a host
 * that set this listener. The host that loads the ad network implements it.
 */
public interface f extends z {
}
