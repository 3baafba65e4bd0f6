/*
 * Builds one animator that swings a single float property of the view out by the configured
 * distance on each side of zero and back, over the configured duration.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ShakeAnimator2 extends BaseAnimator {

    public ShakeAnimator2(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The property goes 0, distance, 0, -distance, 0. That is two swings that end back at 0,
        // all within the configured duration.
        ObjectAnimator shake = ObjectAnimator
                .ofFloat(view, decrypt_string.decrypt(new int[]{54419,225,252,231,242,231,250,252,253}),
                        0,
                        params.getDistance(),0,  -params.getDistance(), 0)
                .setDuration((int) (params.getDuration() * 1000));
        // The five values are spaced evenly in time. For example, distance 10 and duration 0.4
        // give 0, 10, 0, -10, 0 over 400 ms, with about 100 ms per segment.
        List<ObjectAnimator> list = new ArrayList();
        list.add(configure(shake));
        return list;
    }
}
