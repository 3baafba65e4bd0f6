package com.zk.adengine.lk_animation;

import com.zk.adengine.lk_sdk.LockScreenController;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine's animations. While it runs, each frame applies every playing animation and asks the
 * host for the next frame after the engine's frame interval.
 */
public class AnimationManager {

    private final LockScreenController engine;
    private final CopyOnWriteArrayList<Animation2> animations = new CopyOnWriteArrayList<>();
    private boolean running;

    public AnimationManager(LockScreenController engine) {
        this.engine = engine;
    }

    public void addAnimation(Animation2 animation) {
        if (!animations.contains(animation)) {
            animations.add(animation);
        }
    }

    public void add(Animation2 animation) {
        addAnimation(animation);
    }

    /** Applies every playing animation at this time and, while running, asks for the next frame. */
    public void onFrame(long now) {
        for (Animation2 animation : animations) {
            animation.tick(now);
        }
        if (running) {
            engine.requestFrame(engine.frameInterval);
        }
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        if (!running) {
            running = true;
            engine.requestFrame(0);
        }
    }

    public void clear() {
        running = false;
        animations.clear();
    }
}
