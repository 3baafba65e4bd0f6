package com.qq.e.dl.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The animations of one group key, started, paused and resumed together.
 */
public abstract class AnimatorGroup {
    final String key;
    final List<AnimatorTask> tasks;

    AnimatorGroup(String key, List<AnimatorTask> tasks) {
        this.key = key;
        this.tasks = tasks;
    }

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    /** Starts the group and calls back once when it ends; a group that repeats forever never does. */
    public abstract void start(AnimationCallback callback);

    abstract static class Builder {
        final String key;
        final List<AnimatorTask> tasks = new ArrayList<>();

        Builder(String key) {
            this.key = key;
        }

        void add(AnimatorTask task) {
            tasks.add(task);
        }

        abstract AnimatorGroup build();
    }
}
