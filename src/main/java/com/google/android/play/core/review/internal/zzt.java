package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's review service. Every step runs on one handler thread; the first step binds
 * the service and the steps wait until zzs reports the connection (zzp then runs them).
 */
public final class zzt {
    private final Context zzb;
    private final zzi zzc;
    private final Intent zzd;
    private final Handler zze;
    private final List<zzj> zzf = new ArrayList<>();
    private boolean zzh;
    private ServiceConnection zzm;
    private IInterface zzn;

    public zzt(Context context, zzi logger, String name, Intent serviceIntent) {
        this.zzb = context;
        this.zzc = logger;
        this.zzd = serviceIntent;
        HandlerThread thread = new HandlerThread(name, 10);
        thread.start();
        this.zze = new Handler(thread.getLooper());
    }

    static Context zza(zzt client) {
        return client.zzb;
    }

    static ServiceConnection zzb(zzt client) {
        return client.zzm;
    }

    public final Handler zzc() {
        return this.zze;
    }

    static IInterface zzd(zzt client) {
        return client.zzn;
    }

    static zzi zzf(zzt client) {
        return client.zzc;
    }

    static void zzi(zzt client, ServiceConnection connection) {
        client.zzm = connection;
    }

    static void zzj(zzt client, boolean binding) {
        client.zzh = binding;
    }

    static void zzk(zzt client, IInterface service) {
        client.zzn = service;
    }

    /** Steps still waiting for the service are dropped once it is unbound. */
    static void zzl(zzt client) {
        client.zzf.clear();
    }

    /** Runs the waiting steps once the service is there. */
    static void zzm(zzt client) {
        List<zzj> waiting = new ArrayList<>(client.zzf);
        client.zzf.clear();
        for (zzj step : waiting) {
            step.run();
        }
    }

    /**
     * Runs a step on the handler: at once while the service is bound, else after binding it. When
     * the service cannot be bound the step is not run.
     */
    public final void zzp(zzj step) {
        this.zze.post(() -> {
            if (this.zzn != null) {
                step.run();
                return;
            }
            this.zzf.add(step);
            if (this.zzh) {
                return;
            }
            this.zzm = new zzs(this, null);
            this.zzh = true;
            if (!this.zzb.bindService(this.zzd, this.zzm, Context.BIND_AUTO_CREATE)) {
                this.zzh = false;
                this.zzm = null;
                this.zzf.clear();
            }
        });
    }
}
