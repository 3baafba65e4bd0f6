package com.qq.e.comm.plugin.fs.cache;

import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.video.strategy.PageStrategy;

/**
 * Works out, from a video's length in milliseconds, when its reward is earned and so when the
 * page after it is due.
 */
public class ShowTimeCalculator {

    /** The video's length less an offset in seconds, never below 0. */
    public static long calculate(long durationMs, int offsetSeconds) {
        return Math.max(0L, durationMs - offsetSeconds * 1000L);
    }

    /** The reward time for a video page's policy; any other policy waits for the whole video. */
    public static long calculate(long durationMs, AdStrategy strategy) {
        if (strategy instanceof PageStrategy) {
            return calcRewardTime(durationMs, (PageStrategy) strategy);
        }
        return durationMs;
    }

    /**
     * The reward is earned at the policy's minimum play position, or at the end of a shorter
     * video; a policy without a minimum waits for the whole video.
     */
    public static long calcRewardTime(long durationMs, PageStrategy strategy) {
        int minPosition = strategy.getMinPlayPosition();
        return minPosition > 0 ? Math.min(durationMs, minPosition) : durationMs;
    }
}
