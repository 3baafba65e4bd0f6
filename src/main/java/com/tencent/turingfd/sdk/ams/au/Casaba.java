package com.tencent.turingfd.sdk.ams.au;

/** Timing of the refresh's user-agent check (feature 45). */
public class Casaba {
    /** Not known from the callers, which only read it; 0 is the plainest value. */
    public static int mode = 0;
    /**
     * The least time between two checks, in ms. Not known from the callers. The check saves its
     * time on every run and measures the stored agent's age from that time, so an interval below
     * the agent's maximum age would never let it expire; it is therefore that age, 32 hours.
     */
    public static long interval = Grape.MAX_AGE_MS;
}
