package com.vivo.mobilead.lottie.animation.animator;

import com.vivo.mobilead.lottie.keyframe.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): an animated value; this stand-in holds one value, which a value callback can replace.
 * Listeners hear every change.
 */
public class BaseKeyframeAnimation<K, A> {

    public interface AnimationListener {
        void onInvalidate();
    }

    private final List<AnimationListener> listeners = new ArrayList<>();
    private A value;
    private LottieValueCallback<A> valueCallback;

    public BaseKeyframeAnimation(A value) {
        this.value = value;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue() : value;
    }

    public void setValue(A value) {
        this.value = value;
        notifyListeners();
    }

    public void setValueCallback(LottieValueCallback<A> callback) {
        this.valueCallback = callback;
        notifyListeners();
    }

    private void notifyListeners() {
        for (AnimationListener l : listeners) l.onInvalidate();
    }
}
