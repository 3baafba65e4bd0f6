package com.vivo.mobilead.lottie.animation.animator;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): an animated integer. */
public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation(int value) {
        super(value);
    }

    public int getIntValue() {
        Integer v = getValue();
        return v == null ? 0 : v;
    }
}
