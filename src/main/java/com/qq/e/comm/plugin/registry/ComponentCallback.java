package com.qq.e.comm.plugin.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener to a ComponentEvent that belongs to a component: it hears the event only while the
 * component is not destroyed.
 */
public abstract class ComponentCallback<T> {
    private final StateHolder owner;
    private final List<ComponentEvent<T>> events = new CopyOnWriteArrayList<>();

    public ComponentCallback(StateHolder owner) {
        this.owner = owner;
        ComponentState state = owner == null ? null : owner.getState();
        if (state != null) {
            state.add(this);
        }
    }

    public abstract void onResult(T value);

    void attach(ComponentEvent<T> event) {
        events.add(event);
    }

    void detach() {
        for (ComponentEvent<T> event : events) {
            event.unregister(this);
        }
        events.clear();
    }

    /** Delivers the value unless the owner is gone; a gone owner's callbacks are all dropped. */
    boolean deliver(T value) {
        if (owner != null && owner.isDestroyed()) {
            ComponentState state = owner.getState();
            if (state != null) {
                state.release();
            } else {
                detach();
            }
            return false;
        }
        onResult(value);
        return true;
    }
}
