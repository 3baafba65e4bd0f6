/*
 * Animates two properties of the view from the config's x and y dp offsets, converted to pixels,
 * down to zero. When the direction matches a decoded value, it runs from zero out to those offsets
 * instead. In right-to-left layouts, the horizontal values are negated so the motion is mirrored.
 * The view's translation is set to the start values at once, before the animators run.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.LocaleUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TranslateAnimator extends BaseAnimator {

    public TranslateAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        float translationXFrom = DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getTranslateX());
        float translationXTo = 0;
        float translationYFrom = DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getTranslateY());
        float translationYTo = 0;
        // For example, a translateX of 30 normally runs from 30 dp to 0. In the matching
        // direction, it runs from 0 to 30 dp.
        if (decrypt_string.decrypt(new int[]{ 7645, 175, 184, 171, 184, 175, 174, 184 }).equals(params.getDirection())) {
            translationXFrom = 0;
            translationXTo = DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getTranslateX());
            translationYFrom = 0;
            translationYTo = DisplayUtils.dpToPx(FeatureFlags.getContext(), params.getTranslateY());
        }

        // Only x is mirrored. In RTL, 30 dp to 0 becomes -30 dp to 0, while y keeps its sign.
        if (LocaleUtils.isRtl(view.getContext())) {
            translationXFrom = -translationXFrom;
            translationXTo = -translationXTo;
        }

        // Placing the view at its start offset now keeps it there until start is called and any
        // start delay elapses, instead of showing it at rest first.
        view.setTranslationX(translationXFrom);
        view.setTranslationY(translationYFrom);
        ObjectAnimator translateAnimX = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 33867, 63, 57, 42, 37, 56, 39, 42, 63, 34, 36, 37, 19 }), translationXFrom, translationXTo).setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator translateAnimY = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 31577, 45, 43, 56, 55, 42, 53, 56, 45, 48, 54, 55, 0 }), translationYFrom, translationYTo).setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(translateAnimX));
        animators.add(configure(translateAnimY));
        return animators;
    }
}
