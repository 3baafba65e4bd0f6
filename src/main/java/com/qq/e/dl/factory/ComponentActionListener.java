package com.qq.e.dl.factory;

import com.qq.e.dl.gesture.GestureConfig;

/**
 * Takes a layout's actions, and hears when a node that carries one is attached, seen and
 * detached.
 */
public interface ComponentActionListener extends BaseComponent.Parent {

    void onAttached(BaseComponent component, GestureConfig config);

    /**
     * @param ratio the share of the node's view that is on screen
     */
    void onExposed(BaseComponent component, GestureConfig config, float ratio);

    void onDetached(BaseComponent component, GestureConfig config);
}
