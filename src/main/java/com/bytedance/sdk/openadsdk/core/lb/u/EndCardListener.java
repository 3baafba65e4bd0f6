package com.bytedance.sdk.openadsdk.core.lb.u;

/**
 * The end card's listener as the card's owner hands it in (its end card param): one listener may
 * pass the card's events on to another, set here by the end card's controller.
 */
public class EndCardListener {
    private EndCardListener listener;

    public void setListener(EndCardListener listener) {
        this.listener = listener;
    }

    public EndCardListener getListener() {
        return listener;
    }
}
