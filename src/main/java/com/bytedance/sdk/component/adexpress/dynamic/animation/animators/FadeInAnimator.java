/*
 * Stores the config's tag value on the view under a fixed key, then builds one animator that moves
 * a single float property of the view from 0 to 1 over the configured duration in seconds.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FadeInAnimator extends BaseAnimator {


    public FadeInAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The tag is written before the animator is created, so the value is already on the view
        // when the animation starts.
        view.setTag(2097610709, params.getTagValue());
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{51069,16,28,15,12,8,24,24,43,28,17,8,24}),0,1)
                .setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> list = new ArrayList();
        list.add(configure(oa));
        return list;
    }
}
