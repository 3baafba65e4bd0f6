package com.qq.e.dl.view;

import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.gesture.GestureConfig;

/**
 * Hears the stages of a node's sensor gesture: started, going on with how far it got, completed,
 * and given up.
 */
public interface EventHandler {

    void onEventStart(BaseComponent component, GestureConfig config);

    void onEventProgress(BaseComponent component, GestureConfig config, float ratio);

    void onEventComplete(BaseComponent component, GestureConfig config);

    void onEventCancel(BaseComponent component, GestureConfig config);
}
