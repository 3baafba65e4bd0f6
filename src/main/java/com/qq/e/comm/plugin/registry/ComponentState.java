package com.qq.e.comm.plugin.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The callbacks one component has handed out, so that they can be dropped together. */
public class ComponentState {
    private final List<ComponentCallback<?>> callbacks = new CopyOnWriteArrayList<>();

    void add(ComponentCallback<?> callback) {
        callbacks.add(callback);
    }

    /** Detaches every callback of the component from the events it subscribed to. */
    void release() {
        for (ComponentCallback<?> callback : callbacks) {
            callback.detach();
        }
        callbacks.clear();
    }
}
