package com.google.android.play.core.review.internal;

/** Runs on the client's handler when the service goes away: the kept interface is dropped. */
final class zzq extends zzj {
    final zzs zza;

    zzq(zzs connection) {
        this.zza = connection;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        zzt.zzk(this.zza.zza, null);
        zzt.zzj(this.zza.zza, false);
    }
}
