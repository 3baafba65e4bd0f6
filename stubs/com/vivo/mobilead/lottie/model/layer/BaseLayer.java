package com.vivo.mobilead.lottie.model.layer;

import com.vivo.mobilead.lottie.animation.animator.BaseKeyframeAnimation;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a piece of the Lottie animation renderer that this SDK bundles (outside code, not rebuilt here): a layer, which keeps the animations of its contents. */
public class BaseLayer {

    private final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        if (animation != null) animations.add(animation);
    }

    public List<BaseKeyframeAnimation<?, ?>> getAnimations() {
        return animations;
    }
}
