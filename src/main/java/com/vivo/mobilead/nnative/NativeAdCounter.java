package com.vivo.mobilead.nnative;

import java.util.concurrent.atomic.AtomicInteger;

/** How many native ads have been shown in this process. */
public final class NativeAdCounter {

    private static final AtomicInteger SHOWN = new AtomicInteger();

    private NativeAdCounter() {
    }

    public static void onAdShow() {
        SHOWN.incrementAndGet();
    }

    public static int getShowCount() {
        return SHOWN.get();
    }
}
