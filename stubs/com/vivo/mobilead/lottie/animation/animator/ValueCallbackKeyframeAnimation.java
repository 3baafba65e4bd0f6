package com.vivo.mobilead.lottie.animation.animator;

import com.vivo.mobilead.lottie.keyframe.LottieValueCallback;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): a value that only a value callback gives. */
public class ValueCallbackKeyframeAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public ValueCallbackKeyframeAnimation(LottieValueCallback<A> callback) {
        super(null);
        setValueCallback(callback);
    }
}
