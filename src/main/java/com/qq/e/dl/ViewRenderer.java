package com.qq.e.dl;

import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.root.DynamicView;
import com.qq.e.dl.gesture.GestureConfig;

/**
 * Plays what the nodes of a rendered layout ask for, from start() to stop().
 */
public interface ViewRenderer {

    void render(BaseComponent component, GestureConfig config, DynamicView root);

    void start();

    void stop();
}
