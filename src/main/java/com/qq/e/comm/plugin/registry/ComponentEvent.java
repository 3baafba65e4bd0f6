package com.qq.e.comm.plugin.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One kind of event on a registry component: components subscribe callbacks, and a post hands the
 * value to each of them in subscription order.
 */
public class ComponentEvent<T> {
    private final List<ComponentCallback<T>> callbacks = new CopyOnWriteArrayList<>();

    public void subscribe(ComponentCallback<T> callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            callback.attach(this);
        }
    }

    public void register(ComponentCallback<T> callback) {
        subscribe(callback);
    }

    public void observe(ComponentCallback<T> callback) {
        subscribe(callback);
    }

    public void unregister(ComponentCallback<T> callback) {
        callbacks.remove(callback);
    }

    public void post(T value) {
        for (ComponentCallback<T> callback : callbacks) {
            callback.deliver(value);
        }
    }

    public void postValue(T value) {
        post(value);
    }

    /** Posts an event that carries no value. */
    public void post() {
        post(null);
    }

    public void trigger() {
        post(null);
    }
}
