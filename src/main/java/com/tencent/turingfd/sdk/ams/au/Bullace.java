package com.tencent.turingfd.sdk.ams.au;

/**
 * Holds one shared instance of T, made by create on the first get.
 */
public abstract class Bullace<T> {
    private volatile T instance;

    public abstract T create();

    public final T get() {
        T value = instance;
        if (value == null) {
            synchronized (this) {
                value = instance;
                if (value == null) {
                    value = create();
                    instance = value;
                }
            }
        }
        return value;
    }
}
