package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.List;

/**
 * Drives every task from one clock: each task is set to the fraction of its own runs that has
 * passed since its start delay, so a fraction above 1 is a later run.
 */
class ValueAnimatorGroup extends AnimatorGroup {
    private final ValueAnimator clock;

    private ValueAnimatorGroup(String key, List<AnimatorTask> tasks) {
        super(key, tasks);
        long total = 1;
        boolean forever = false;
        for (AnimatorTask task : tasks) {
            total = Math.max(total, task.data.startDelay + task.data.duration * runs(task));
            forever |= task.data.repeatCount < 0;
        }
        final long length = total;
        clock = ValueAnimator.ofFloat(0f, 1f);
        clock.setDuration(length);
        clock.setInterpolator(new LinearInterpolator());
        if (forever) {
            clock.setRepeatCount(ValueAnimator.INFINITE);
        }
        clock.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float elapsed = animation.getAnimatedFraction() * length;
                for (AnimatorTask task : ValueAnimatorGroup.this.tasks) {
                    if (task.paused || elapsed < task.data.startDelay || task.data.duration <= 0) {
                        continue;
                    }
                    float fraction = (elapsed - task.data.startDelay) / task.data.duration;
                    task.setFraction(Math.min(fraction, runs(task)));
                }
            }
        });
    }

    // A task that repeats forever still runs once per clock cycle.
    private static int runs(AnimatorTask task) {
        return task.data.repeatCount < 0 ? 1 : task.data.repeatCount + 1;
    }

    @Override
    public void start() {
        clock.start();
    }

    @Override
    public void start(final AnimationCallback callback) {
        clock.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                clock.removeListener(this);
                callback.onAnimationEnd(key);
            }
        });
        clock.start();
    }

    @Override
    public void pause() {
        clock.pause();
    }

    @Override
    public void resume() {
        clock.resume();
    }

    static class Builder extends AnimatorGroup.Builder {
        Builder(String key) {
            super(key);
        }

        @Override
        AnimatorGroup build() {
            return new ValueAnimatorGroup(key, tasks);
        }
    }
}
