package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;

/**
 * A widget that plays the render request's animation in a loop.
 */
public class DynamicLottie extends DynamicBaseWidgetImp {

    public DynamicLottie(Context context, DynamicRootView rootView, LayoutNode2 layoutNode, String lottieData) {
        super(context, rootView, layoutNode);
        LottieAnimationView animationView = new LottieAnimationView(context);
        if (!TextUtils.isEmpty(lottieData)) {
            animationView.setAnimationFromUrl(lottieData);
            animationView.u(true);
            animationView.u();
        }
        setContentView(animationView);
    }
}
