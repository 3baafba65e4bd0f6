package com.vivo.mobilead.lottie.stroke;

import com.vivo.mobilead.lottie.keyframe.LottieValueCallback;
import com.vivo.mobilead.lottie.model.KeyPath;

import java.util.List;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): content that key paths can address and value callbacks can change. */
public interface KeyPathElementContent {
    void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath);

    <T> void addValueCallback(T property, LottieValueCallback<T> callback);
}
