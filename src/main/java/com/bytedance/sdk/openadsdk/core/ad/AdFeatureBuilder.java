package com.bytedance.sdk.openadsdk.core.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the features of one shown ad, each made on first request with its no-argument
 * constructor and then shared, and hands the ad's click on to its action.
 */
public class AdFeatureBuilder {
    private final Activity activity;
    private final AdModel adModel;
    private final DisplayConfig displayConfig;
    private final int sourceType;
    private final Map<Class<?>, Object> features = new HashMap<>();

    public AdFeatureBuilder(Activity activity, AdModel adModel, DisplayConfig displayConfig, int sourceType) {
        this.activity = activity;
        this.adModel = adModel;
        this.displayConfig = displayConfig;
        this.sourceType = sourceType;
    }

    public synchronized <T> T getFeature(Class<T> type) {
        Object feature = features.get(type);
        if (feature == null) {
            try {
                feature = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            features.put(type, feature);
        }
        return type.cast(feature);
    }

    /** The view and listener may be null: a click is handed on only for an ad with a click action. */
    public void onAdClick(View view, AdEventListener listener) {
        DelegateLauncher.handleAdClick(adModel, activity, adModel == null ? null : adModel.getTargetUrl());
    }
}
