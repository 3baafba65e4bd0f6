package com.zk.adengine.lk_animation;

import org.xmlpull.v1.XmlPullParser;

/**
 * A key-framed animation of the lock screen. It plays from start(), looping over its duration, and
 * the engine's AnimationManager applies it at each frame with the time since it started.
 */
public abstract class Animation2 {

    private long startTime;
    private boolean playing;

    public abstract long getDuration();

    /** Applies the state at this time, in milliseconds from the start. */
    public abstract void applyTime(long time);

    /** Reads the key frames up to the animation's closing tag. */
    public abstract boolean parseXml(XmlPullParser parser);

    /** Starts playing from time 0. */
    protected void init() {
        startTime = System.currentTimeMillis();
        playing = true;
    }

    public void start() {
        init();
    }

    public void stop() {
        playing = false;
    }

    /** Goes back to time 0 and applies it. */
    public void reset() {
        startTime = System.currentTimeMillis();
        applyTime(0);
    }

    /** One frame: the time since the start, wrapped over the duration when there is one. */
    public void tick(long now) {
        if (!playing) {
            return;
        }
        long elapsed = now - startTime;
        long duration = getDuration();
        applyTime(duration > 0 ? elapsed % (duration + 1) : elapsed);
    }
}
