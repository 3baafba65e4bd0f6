package com.bytedance.sdk.component.thread.pool;

/**
 * A thread that runs one runnable under a given name.
 */
public class NamedRunnable extends Thread {

    public NamedRunnable(Runnable runnable, String name) {
        super(runnable, name);
    }

    /**
     * For a subclass that runs its own run().
     */
    public NamedRunnable(String name) {
        super(name);
    }
}
