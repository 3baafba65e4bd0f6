package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.registry.ComponentBase;
import com.qq.e.comm.plugin.registry.ComponentEvent;

/** The lifecycle of the activity that shows an ad session, for the session's components. */
public class LifecycleCallback extends ComponentBase {

    public enum State {
        RESUMED, PAUSED, DESTROY
    }

    private final ComponentEvent<State> lifecycleEvent = new ComponentEvent<>();

    public ComponentEvent<State> lifecycleEvent() {
        return lifecycleEvent;
    }
}
