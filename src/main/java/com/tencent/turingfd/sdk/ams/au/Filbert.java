package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/**
 * The refresh that requestDew posts for its blocking callers: one attempt, then the cache update,
 * then the in-flight flag is cleared and every waiting caller woken, as RequestHandler does.
 */
public class Filbert implements Runnable {
    public final Ginkgo ginkgo;
    public final Context context;
    public final boolean longWait;
    public final int source;

    public Filbert(Ginkgo ginkgo, Context context, boolean longWait, int source) {
        this.ginkgo = ginkgo;
        this.context = context;
        this.longWait = longWait;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            ginkgo.updateCache(ginkgo.doRequestDew(context, longWait, false, source), false);
        } finally {
            // waiters are released even when the attempt throws, or they would wait their full
            // timeout
            synchronized (ginkgo.requesting) {
                ginkgo.requesting.set(Boolean.FALSE);
                ginkgo.requesting.notifyAll();
            }
        }
    }
}
