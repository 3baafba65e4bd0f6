package com.zk.adengine.lk_sdk.interfaces;

import com.zk.adengine.lk_sdk.LockScreenController;

/**
 * What an element's animations drive: extra alpha, rotation, scale and translation on top of its
 * own values, with its visibility, activity and the properties that a container asks it to apply
 * again.
 */
public interface AnimationTarget {
    LockScreenController getEngineUtil();

    String getName();

    void reset();

    void show();

    void hide();

    void syncProperty(String property);

    void setPosition(float x, float y);

    void setExtraTranslation(float x, float y);

    void setExtraScale(float x, float y);

    void setActive(float value);

    void setVisibility(float value);

    void setExtraAlpha(float value);

    void setExtraRotation(float value);

    void setExtraRotationX(float value);

    void setExtraRotationY(float value);
}
