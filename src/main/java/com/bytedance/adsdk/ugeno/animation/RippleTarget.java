package com.bytedance.adsdk.ugeno.animation;

/**
 * A view that draws a ripple: how far it has spread, 0 for none.
 */
public interface RippleTarget {
    float getRipple();
}
