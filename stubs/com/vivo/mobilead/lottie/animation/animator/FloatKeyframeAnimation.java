package com.vivo.mobilead.lottie.animation.animator;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): an animated float. */
public class FloatKeyframeAnimation extends BaseKeyframeAnimation<Float, Float> {
    public FloatKeyframeAnimation(float value) {
        super(value);
    }

    public float getFloatValue() {
        Float v = getValue();
        return v == null ? 0f : v;
    }
}
