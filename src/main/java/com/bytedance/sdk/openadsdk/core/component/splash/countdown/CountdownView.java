package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.view.View;

/**
 * The splash countdown as its owner drives it: the seconds to count, the listener, the start, and
 * the view that shows it (which also takes the skip click).
 */
public interface CountdownView {
    void setCountDownTime(int seconds);

    void setCountdownListener(CountdownListener listener);

    void start();

    View getView();
}
