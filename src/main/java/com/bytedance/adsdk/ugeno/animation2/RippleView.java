package com.bytedance.adsdk.ugeno.animation2;

import com.bytedance.adsdk.ugeno.animation.RippleTarget;

/**
 * A widget view with the ripple and shine amounts that template animations drive by name.
 */
public interface RippleView extends RippleTarget {

    void setRipple(float ripple);

    float getShine();

    void setShine(float shine);
}
