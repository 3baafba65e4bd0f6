package com.qq.e.comm.plugin.loading;

/** Receives a player's progress, stalls and release for its buffering reports. */
public interface Reporter {

    /** The final report, when the player is freed. */
    void report(int stat, int phase);

    void onStateChanged(int newState, int mark, int pageNum);

    /**
     * The position has not moved for time milliseconds in the given state; returns whether later
     * stalls of this player should still be reported.
     */
    boolean onBuffering(int time, PlayEvent state, float speed);
}
