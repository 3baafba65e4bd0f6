package com.qq.ads.comm.plugin.util;

import java.util.concurrent.atomic.AtomicInteger;

/** The clock and the request ids of the network. */
public class TimeUtil2 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** A new id for each call in this process, counting up from 1. */
    public static int nextId() {
        return NEXT_ID.incrementAndGet();
    }
}
