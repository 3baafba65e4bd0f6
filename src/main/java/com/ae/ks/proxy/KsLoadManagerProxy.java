/*
 * Wraps another load manager and forwards each interface call to it, doing nothing or returning a
 * fallback when the wrapped manager is null. For the feed, full-screen video, interstitial, reward
 * video and splash loads, it records a request for the scene's position id through ReportUtil. It
 * then hands the delegate a reporting listener that wraps the caller's listener and carries the
 * same id as a string. Draw, native and install-dialog calls pass through unchanged. The delegate
 * is set once in the constructor and never reassigned.
 */
package com.ae.ks.proxy;

import android.app.Activity;

import com.ae.ks.proxy.feed.ReportingFeedAdListener;
import com.ae.ks.proxy.fullscreen.ReportingFullScreenVideoListener;
import com.ae.ks.proxy.interstitial.ReportingInterstitialListener;
import com.ae.ks.proxy.reward.ReportingRewardVideoListener;
import com.ae.ks.proxy.splash.ReportingSplashScreenListener;
import com.common.decrypt_string;
import com.kwad.sdk.api.KsExitInstallListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.mobilead.util.ReportUtil;

public class KsLoadManagerProxy implements KsLoadManager {

    /**
     * Wrapped manager that receives the calls; may be null, in which case loads are dropped and
     * the token queries return fallbacks.
     */
    private final KsLoadManager delegate;

    public KsLoadManagerProxy(
        KsLoadManager delegate
    ) {
        this.delegate = delegate;
    }

    @Override
    public String getBidRequestToken(KsScene ksScene) {
        // With no delegate, falls back to a fixed string decoded at call time rather than a token
        // from the wrapped manager.
        return delegate != null ? delegate.getBidRequestToken(ksScene) : decrypt_string.decrypt(new int[]{41315});
    }

    @Override
    public String getBidRequestTokenV2(KsScene ksScene) {
        return delegate != null ? delegate.getBidRequestTokenV2(ksScene) : decrypt_string.decrypt(new int[]{20494});
    }

    @Override
    public void loadConfigFeedAd(final KsScene ksScene, final FeedAdListener feedAdListener) {
        if (delegate == null) return;
        // A null scene or listener is forwarded untouched and not reported, since both the
        // position id and the wrapping listener need them; the delegate decides what to do with
        // the nulls.
        if (ksScene == null || feedAdListener == null) {
            delegate.loadConfigFeedAd(ksScene, feedAdListener);
            return;
        }
        // The request is recorded before the load, with code 10 shared by both feed load methods.
        // The wrapper gets the same position id string so its callbacks can be tied to this
        // request.
        ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 10);
        delegate.loadConfigFeedAd(ksScene, new ReportingFeedAdListener(feedAdListener, String.valueOf(ksScene.getPosId()))
        );
    }

    @Override
    public void loadDrawAd(KsScene ksScene, DrawAdListener drawAdListener) {
        if (delegate != null) delegate.loadDrawAd(ksScene, drawAdListener);
    }

    @Override
    public void loadFeedAd(KsScene ksScene, FeedAdListener feedAdListener) {
        if (delegate == null) return;
        if (ksScene == null || feedAdListener == null) {
            delegate.loadFeedAd(ksScene, feedAdListener);
            return;
        }
        ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 10);
        delegate.loadFeedAd(ksScene, new ReportingFeedAdListener(feedAdListener, String.valueOf(ksScene.getPosId()))
        );
    }

    @Override
    public void loadFullScreenVideoAd(KsScene ksScene, FullScreenVideoAdListener fullScreenVideoAdListener) {
        if (delegate == null) return;
        // Unlike the feed path, a null listener is still wrapped when the scene is present; only a
        // null scene skips both the report and the wrapper.
        if (ksScene != null) {
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 9);
        }
        final KsLoadManager ksLoadManager = delegate;
        FullScreenVideoAdListener reportListener = fullScreenVideoAdListener;
        if (ksLoadManager != null) {
            if (ksScene != null) {
                reportListener = new ReportingFullScreenVideoListener(fullScreenVideoAdListener, String.valueOf(ksScene.getPosId()));
            }
            ksLoadManager.loadFullScreenVideoAd(ksScene, reportListener);
        }
    }

    @Override
    public void loadInterstitialAd(KsScene ksScene, InterstitialAdListener interstitialAdListener) {
        // There is no early return on a null delegate here, so the request is reported even when
        // nothing is loaded, unlike the feed, full-screen and reward paths.
        if (ksScene != null) {
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 13);
        }
        final KsLoadManager ksLoadManager = delegate;
        InterstitialAdListener reportListener = interstitialAdListener;
        if (ksLoadManager != null) {
            if (ksScene != null) {
                reportListener = new ReportingInterstitialListener(interstitialAdListener, String.valueOf(ksScene.getPosId()));
            }
            ksLoadManager.loadInterstitialAd(ksScene, reportListener);
        }
    }

    @Override
    public void loadNativeAd(KsScene ksScene, NativeAdListener nativeAdListener) {
        if (delegate != null) {
            delegate.loadNativeAd(ksScene, nativeAdListener);
        }
    }

    @Override
    public void loadNativeAd(String s, NativeAdListener nativeAdListener) {
        if (delegate != null) {
            delegate.loadNativeAd(s, nativeAdListener);
        }
    }

    @Override
    public void loadRewardVideoAd(KsScene ksScene, final RewardVideoAdListener rewardVideoAdListener) {
        if (delegate == null) return;
        if (ksScene == null || rewardVideoAdListener == null) {
            delegate.loadRewardVideoAd(ksScene, rewardVideoAdListener);
            return;
        }
        // Reward video loads use code 8 and follow the feed rule: both scene and listener must be
        // non-null to be reported and wrapped.
        ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 8);
        delegate.loadRewardVideoAd(ksScene, ksScene != null ? new ReportingRewardVideoListener(rewardVideoAdListener, String.valueOf(ksScene.getPosId())): rewardVideoAdListener);
    }

    @Override
    public void loadSplashScreenAd(KsScene ksScene, SplashScreenAdListener splashScreenAdListener) {
        // Same shape as the interstitial path with code 7: reported whenever the scene is
        // non-null, even if the delegate is null.
        if (ksScene != null) {
            ReportUtil.reportKsAdRequest(String.valueOf(ksScene.getPosId()), 7);
        }
        final KsLoadManager ksLoadManager = delegate;
        SplashScreenAdListener reportListener = splashScreenAdListener;
        if (ksLoadManager != null) {
            if (ksScene != null) {
                reportListener = new ReportingSplashScreenListener(splashScreenAdListener, String.valueOf(ksScene.getPosId()));
            }
            ksLoadManager.loadSplashScreenAd(ksScene, reportListener);
        }
    }

    @Override
    public boolean showInstallDialog(Activity activity, KsExitInstallListener ksExitInstallListener) {
        // Returns false without a delegate; otherwise returns whatever the delegate returns.
        return delegate != null && delegate.showInstallDialog(activity, ksExitInstallListener);
    }
}
