package com.qq.e.dl.animation;

/** Hears that a group of a layout's animations has run to its end. */
public interface AnimationCallback {
    void onAnimationEnd(String name);
}
