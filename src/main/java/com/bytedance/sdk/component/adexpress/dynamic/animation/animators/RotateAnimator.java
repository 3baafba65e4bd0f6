/*
 * Animates one property of the view from 0 to 360 over the configured duration. Delay, repeats,
 * easing and the visibility listener all come from configure.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RotateAnimator extends BaseAnimator {

    public RotateAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // Seconds are truncated to whole milliseconds, so 0.75 s gives 750 ms.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 25775, 221, 192, 219, 206, 219, 198, 192, 193 }), 0, 360).setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(rotateAnim));
        return animators;
    }
}
