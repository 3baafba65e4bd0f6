package com.bytedance.adsdk.lottieview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.adsdk.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LottieAdViewTest {

    @Test
    public void playsTheAnimationOnlyWhileItsViewIsShown() {
        LottieAdView adView = new LottieAdView(RuntimeEnvironment.getApplication());
        LottieAnimationView animation = (LottieAnimationView) adView.getView();

        animation.setVisibility(View.GONE);
        adView.setupHandlers();
        assertFalse(animation.isAnimating());

        animation.setVisibility(View.VISIBLE);
        adView.setupHandlers();
        assertTrue(animation.isAnimating());
    }
}
