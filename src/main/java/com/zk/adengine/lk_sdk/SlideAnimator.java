package com.zk.adengine.lk_sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays a slide back from its length to 0 on the main looper: every interval it reports the
 * distance still left, then the end. The optional easing values, spread evenly over the duration,
 * give the share of the way done at each point (linear between them); without them the slide is
 * linear.
 */
public class SlideAnimator {

    public interface SlideCallback {
        void onAnimationUpdate(float distance);

        void onAnimationEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void start(final float duration, final float interval, final float length,
                      final SlideCallback callback, final float[] easing) {
        final long startTime = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float progress = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / duration);
                callback.onAnimationUpdate(length * (1f - ease(progress, easing)));
                if (progress < 1f) {
                    handler.postDelayed(this, (long) interval);
                } else {
                    callback.onAnimationEnd();
                }
            }
        });
    }

    static float ease(float progress, float[] easing) {
        if (easing == null || easing.length < 2) {
            return progress;
        }
        float position = progress * (easing.length - 1);
        int index = Math.min((int) position, easing.length - 2);
        float fraction = position - index;
        return easing[index] + (easing[index + 1] - easing[index]) * fraction;
    }
}
