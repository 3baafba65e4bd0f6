package com.vivo.mobilead.lottie.model.animatable;

import com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation;
import com.vivo.mobilead.lottie.animation.animator.FloatKeyframeAnimation;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): a float from the animation file. */
public class AnimatableFloatValue {

    private final float value;

    public AnimatableFloatValue(float value) {
        this.value = value;
    }

    public BaseKeyframeAnimation<Float, Float> createAnimation() {
        return new FloatKeyframeAnimation(value);
    }
}
