package com.qq.e.dl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each task's own animator, all together in one set.
 */
class ObjectAnimatorGroup extends AnimatorGroup {
    private final AnimatorSet set = new AnimatorSet();

    private ObjectAnimatorGroup(String key, List<AnimatorTask> tasks) {
        super(key, tasks);
        List<Animator> animators = new ArrayList<>(tasks.size());
        for (AnimatorTask task : tasks) {
            animators.add(task.animator);
        }
        set.playTogether(animators);
    }

    @Override
    public void start() {
        set.start();
    }

    @Override
    public void start(final AnimationCallback callback) {
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                set.removeListener(this);
                callback.onAnimationEnd(key);
            }
        });
        set.start();
    }

    @Override
    public void pause() {
        set.pause();
    }

    @Override
    public void resume() {
        set.resume();
    }

    static class Builder extends AnimatorGroup.Builder {
        Builder(String key) {
            super(key);
        }

        @Override
        AnimatorGroup build() {
            return new ObjectAnimatorGroup(key, tasks);
        }
    }
}
