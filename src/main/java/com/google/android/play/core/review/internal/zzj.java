package com.google.android.play.core.review.internal;

/** One step of the review client, run on its handler thread. */
public abstract class zzj implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        zza();
    }

    protected abstract void zza();
}
