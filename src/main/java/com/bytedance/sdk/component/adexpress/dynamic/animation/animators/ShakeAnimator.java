/*
 * Drives one property of the view through five keyframes: 0, +20 dp, 0, -20 dp and back to 0, in
 * pixels. It plays one pass per configured duration, with repeats and easing from configure.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimator extends BaseAnimator {

    public ShakeAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The five values are evenly spaced in animation fraction. With a linear interpolator and
        // a 1 s duration, they are reached at 0, 250, 500, 750 and 1000 ms.
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(view,
                decrypt_string.decrypt(new int[]{ 46595, 119, 113, 98, 109, 112, 111, 98, 119, 106, 108, 109, 91 }), 0, DisplayUtils.dpToPx(FeatureFlags.getContext(), 20), 0, -DisplayUtils
                        .dpToPx(FeatureFlags.getContext(), 20), 0).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(shakeAnim));
        return animators;
    }
}
