package com.zk.adengine.lk_sdk.interfaces;

/**
 * An element that commands reach by name: its visibility ("true", "false" or a toggle), its
 * animations, and an event that containers pass on to their children.
 */
public interface ActionTarget {
    String getName();

    void handleEvent(String visibility);

    void onStart(String animation);

    void forwardEvent(String event);
}
