package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class SlideInAnimator extends BaseAnimator {

    public SlideInAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The start offset is the layout width in pixels. For MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // the laid-out width is used, or the display width if the view has not been laid out yet.
        int layoutWidth = view.getLayoutParams().width;
        float translateStartX = layoutWidth > 0 ? layoutWidth
                : (view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels);
        // Applied before start so the view stays at the offset through the start delay.
        view.setTranslationX(translateStartX);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 10201, 173, 171, 184, 183, 170, 181, 184, 173, 176, 182, 183, 129 }), translateStartX, 0).setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 4905, 72, 69, 89, 65, 72 }), 0, 1).setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(translateAnim));
        animators.add(configure(alphaAnim));
        return animators;
    }
}
