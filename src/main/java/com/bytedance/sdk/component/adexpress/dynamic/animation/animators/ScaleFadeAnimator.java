/*
 * Animates two properties of the view together, from 1 to the configured x and y scale values.
 * When the direction matches one of two decoded values, it runs the other way, from those values
 * back to 1. The constructor turns off child and padding clipping on the parent, and on up to two
 * more ancestors while each is a DynamicBaseWidget. That constructor work runs only after
 * BaseAnimator has already built the animators.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidget;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ScaleFadeAnimator extends BaseAnimator {

    public ScaleFadeAnimator(View view, AnimationConfig params) {
        super(view, params);

        // The cast assumes the parent is a ViewGroup whenever it is non-null.
        ViewGroup director = (ViewGroup) view.getParent();
        if (director != null) {
            director.setClipChildren(false);
            director.setClipToPadding(false);

            ViewGroup viewParent = (ViewGroup) director.getParent();
            // Climbing stops at the first ancestor that is not a DynamicBaseWidget, so at most
            // three levels are changed.
            if (viewParent != null && viewParent instanceof DynamicBaseWidget) {
                viewParent.setClipChildren(false);
                viewParent.setClipToPadding(false);
                ViewGroup viewRoot = (ViewGroup) viewParent.getParent();
                if (viewRoot != null && viewRoot instanceof DynamicBaseWidget) {
                    viewRoot.setClipChildren(false);
                    viewRoot.setClipToPadding(false);
                }
            }
        }
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // For example, a scale of 1.2 runs from 1 to 1.2 normally, and from 1.2 to 1 for the two
        // reversed directions.
        float scaleXTarget = (float) params.getScaleX();
        float scaleYTarget = (float) params.getScaleY();
        float scaleXFrom = 1;
        float scaleXTo = scaleXTarget;
        float scaleYFrom = 1;
        float scaleYTo = scaleYTarget;
        // Reversed directions animate from the configured values back to 1.
        if (decrypt_string.decrypt(new int[]{ 18537, 27, 12, 31, 12, 27, 26, 12 }).equals(params.getDirection()) || decrypt_string.decrypt(new int[]{ 29103, 206, 195, 219, 202, 221, 193, 206, 219, 202, 130, 221, 202, 217, 202, 221, 220, 202 }).equals(params.getDirection())) {
            scaleXFrom = scaleXTarget;
            scaleXTo = 1;
            scaleYFrom = scaleYTarget;
            scaleYTo = 1;
        }
        // Stores the config's scale tag value on the view under a fixed key before the animators
        // are built.
        view.setTag(2097610710, params.getScaleTagValue());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 37313, 178, 162, 160, 173, 164, 153 }), scaleXFrom, scaleXTo).setDuration((int) (params.getDuration() * 1000));
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{ 9860, 247, 231, 229, 232, 225, 221 }), scaleYFrom, scaleYTo).setDuration((int) (params.getDuration() * 1000));

        List<ObjectAnimator> animators = new ArrayList<>();
        // Both animators go through configure, so they share delay, repeat and easing and stay in
        // step.
        animators.add(configure(scaleXAnim));
        animators.add(configure(scaleYAnim));
        return animators;
    }
}
