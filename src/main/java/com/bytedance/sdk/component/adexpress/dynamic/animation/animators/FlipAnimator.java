/*
 * Stores the config's flip value on the view under a fixed tag key, then animates one float
 * property between 0 and 1 over the configured duration. When LocaleUtils.isRtl reports a
 * right-to-left context, it runs from 1 to 0 instead.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.LocaleUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class FlipAnimator extends BaseAnimator {


    public FlipAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        view.setTag(2097610711, params.getFlipValue());
        int start = 0, end = 1;
        // In a right-to-left locale the range is reversed, so the property moves from 1 down to 0
        // and the motion is mirrored.
        if (view != null && LocaleUtils.isRtl(view.getContext())) {
            start = 1;
            end = 0;
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{30283,56,35,34,37,46,29,42,39,62,46}),
                start, end).setDuration((int) (params.getDuration() * 1000));
        List<ObjectAnimator> list = new ArrayList();
        list.add(configure(oa));
        return list;
    }
}
