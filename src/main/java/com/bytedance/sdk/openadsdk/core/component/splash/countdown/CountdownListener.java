package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

/**
 * Hears a splash countdown: each second that passes, the end of the count, and a count that
 * stops before its end because its view left the window.
 */
public interface CountdownListener {
    void onTick();

    void onFinish();

    void onInterrupted();
}
