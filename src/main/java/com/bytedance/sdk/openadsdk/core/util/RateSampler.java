package com.bytedance.sdk.openadsdk.core.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Decides at random whether one event falls into a sample of the given rate (0 to 1).
 */
public class RateSampler {

    /** True for a share of calls equal to the rate; inclusive also counts a draw equal to it. */
    public static boolean isHit(float rate, boolean inclusive) {
        float draw = ThreadLocalRandom.current().nextFloat();
        return inclusive ? draw <= rate : draw < rate;
    }
}
