package com.bytedance.sdk.component.dr.it;

/** A named thread: the callers give it a name, and a task or a run() of their own. */
public class z extends Thread {
    public z(String name) {
        super(name);
    }

    public z(Runnable task, String name) {
        super(task, name);
    }
}
