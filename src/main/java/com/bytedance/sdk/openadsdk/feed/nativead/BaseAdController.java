package com.bytedance.sdk.openadsdk.feed.nativead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.bridge.playable.feed.listener.AdTouchListener;
import com.bytedance.sdk.openadsdk.core.nativeview.NativeExpressAdView;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.mediation.ad.custom.nativead.view.MediationViewIds;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.nativead.manager.MediationManager;

import java.util.List;
import java.util.Map;

/**
 * A feed ad as the app holds it: it hands the app's calls on to the native ad it wraps. Subclasses
 * add what their kind of ad needs, such as a video.
 */
public class BaseAdController {

    private final NativeExpressAdView nativeAd;

    public BaseAdController(NativeExpressAdView nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeExpressAdView getNativeAd() {
        return nativeAd;
    }

    public void registerViews(ViewGroup containerView, List<View> clickViews, List<View> creativeViews,
            List<View> downloadViews, List<View> pictureViews, View closeView, AdInteractionListener listener) {
        nativeAd.registerViews(containerView, pictureViews, clickViews, creativeViews, downloadViews, closeView,
                listener);
    }

    public void registerMediationViews(Activity activity, ViewGroup container, List<View> clickViews,
            List<View> creativeViews, List<View> downloadViews, AdInteractionListener listener,
            MediationViewIds mediationViewIds) {
        nativeAd.registerMediationViews(activity, container, clickViews, creativeViews, downloadViews, listener,
                mediationViewIds);
    }

    public Map<String, Object> getExtraInfo() {
        return nativeAd.getExtraInfo();
    }

    public void bindAdInfo(AdTouchListener touchListener) {
        nativeAd.bindAdInfo(touchListener);
    }

    public MediationManager createMediationManager() {
        return nativeAd.createMediationManager();
    }

    public Bitmap getAdLogoBitmap() {
        return nativeAd.getAdLogoBitmap();
    }

    /**
     * Whether a landing page was preloaded for this ad; a feed ad preloads none.
     */
    public boolean isReady() {
        return false;
    }

    public void destroy() {
        nativeAd.destroy();
    }
}
