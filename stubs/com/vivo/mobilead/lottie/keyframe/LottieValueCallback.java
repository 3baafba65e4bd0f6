package com.vivo.mobilead.lottie.keyframe;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): a value set from outside the animation, which replaces the animated one. */
public class LottieValueCallback<T> {

    private final T value;

    public LottieValueCallback(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
