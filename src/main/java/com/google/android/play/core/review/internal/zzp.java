package com.google.android.play.core.review.internal;

import android.os.IBinder;

/** Runs on the client's handler once the service is bound: keeps its interface and runs the waiting steps. */
final class zzp extends zzj {
    final IBinder zza;
    final zzs zzb;

    zzp(zzs connection, IBinder binder) {
        this.zzb = connection;
        this.zza = binder;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        zzt client = this.zzb.zza;
        zzt.zzk(client, zze.zzb(this.zza));
        zzt.zzj(client, false);
        zzt.zzm(client);
    }
}
