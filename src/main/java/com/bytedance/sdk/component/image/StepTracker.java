package com.bytedance.sdk.component.image;

/**
 * Told of each step of a load (10 decode starts, 11 decode ended, with its bitmap), for timing.
 */
public interface StepTracker {
    void onStep(int step, Object detail);
}
