package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Counts down whole seconds and shows the seconds left. The listener hears every tick, the end of
 * the count, and a count that stops early because the view left its window. Starting again
 * restarts the count from the set time.
 */
public class SplashCountdownView extends TextView implements CountdownView {
    private int countDownTime = 3;
    private int remaining;
    private boolean running;
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            if (listener != null) {
                listener.onTick();
            }
            if (remaining <= 0) {
                running = false;
                setText(String.valueOf(0));
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            setText(String.valueOf(remaining));
            postDelayed(this, 1000L);
        }
    };

    public SplashCountdownView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(40f);
        setBackground(background);
    }

    @Override
    public void setCountDownTime(int seconds) {
        countDownTime = seconds;
        if (!running) {
            setText(String.valueOf(seconds));
        }
    }

    @Override
    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        removeCallbacks(tick);
        remaining = countDownTime;
        running = true;
        setText(String.valueOf(remaining));
        postDelayed(tick, 1000L);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
        if (running) {
            running = false;
            if (listener != null) {
                listener.onInterrupted();
            }
        }
    }
}
