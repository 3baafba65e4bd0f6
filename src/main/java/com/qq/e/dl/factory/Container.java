package com.qq.e.dl.factory;

import com.qq.e.dl.gesture.GestureConfig;

/**
 * Takes the actions that the gestures of a layout's nodes start.
 *
 * @see com.qq.e.dl.component.gesture.GestureTracker
 */
public interface Container {

    /**
     * @return whether the action was taken
     */
    boolean interceptAction(BaseComponent component, GestureConfig config);
}
