package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

/**
 * Fetches the default provider's value on its own thread during the refresh, so that a later
 * request finds it in Lyra.lastResult; it counts against the same four attempts as Ginkgo.
 */
public class Lynx extends Thread {
    public final Lyra.Entry entry;
    public final Context context;

    public Lynx(Lyra.Entry entry, Context context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void run() {
        if (entry == null) {
            return;
        }
        int attempts = entry.attempts;
        if (attempts <= 3) {
            entry.attempts = attempts + 1;
            try {
                Lyra.lastResult = entry.source.fetch(context);
            } catch (Throwable ignored) {
                // a failing provider leaves the last result as it was
            }
        }
    }
}
