package com.vivo.mobilead.lottie.model.animatable;

import com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation;
import com.vivo.mobilead.lottie.animation.animator.IntegerKeyframeAnimation;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): an integer from the animation file. */
public class AnimatableIntegerValue {

    private final int value;

    public AnimatableIntegerValue(int value) {
        this.value = value;
    }

    public BaseKeyframeAnimation<Integer, Integer> createAnimation() {
        return new IntegerKeyframeAnimation(value);
    }
}
