/*
 * Animates one property of the view from 0 to 1 over the configured duration. Before that, it
 * turns off child clipping on the view's three nearest ancestors so the view can draw outside
 * them. It also stores the config's clip tag value on the view under a fixed key.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.animators;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.AnimationConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ClipScaleAnimator extends BaseAnimator {

    public ClipScaleAnimator(View view, AnimationConfig params) {
        super(view, params);
    }

    @Override
    List<ObjectAnimator> createAnimators() {
        // The casts that follow require the view to have at least three ViewGroup ancestors at the
        // time the animator is built.
        ObjectAnimator scaleAnim = ObjectAnimator
                .ofFloat(view, decrypt_string.decrypt(new int[]{ 57729, 243, 232, 241, 241, 237, 228, 215, 224, 237, 244, 228 }), 0, 1).setDuration((int) (params.getDuration() * 1000));
        ((ViewGroup) view.getParent()).setClipChildren(false);
        ((ViewGroup) view.getParent().getParent()).setClipChildren(false);
        ((ViewGroup) view.getParent().getParent().getParent()).setClipChildren(false);
        view.setTag(2097610712, params.getClipTagValue());
        List<ObjectAnimator> animators = new ArrayList<>();
        animators.add(configure(scaleAnim));
        return animators;
    }
}
