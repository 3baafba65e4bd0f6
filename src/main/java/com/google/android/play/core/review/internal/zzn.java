/*
 * Task that tears down zzt's service binding. When zzt.zzd returns non-null, it logs, unbinds the
 * connection from zzt.zzb, clears the flag and two references held in zzt, and then calls zzt.zzl.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

final class zzn extends zzj {
    final zzt zza;

    zzn(zzt client) {
        super();
        this.zza = client;
    }

    @Override // com.google.android.play.core.review.internal.zzj
    public final void zza() {
        if (zzt.zzd(this.zza) != null) {
            zzi reviewLogger = zzt.zzf(this.zza);
            Object[] args = new Object[0];
            reviewLogger.zzd(decrypt_string.decrypt(new int[]{8667, 142, 181, 185, 178, 181, 191, 251, 189, 169, 180, 182, 251, 168, 190, 169, 173, 178, 184, 190, 245}), args);
            zzt.zza(this.zza).unbindService(zzt.zzb(this.zza));
            // These resets follow unbindService, so zzt's fields change only after the unbind call
            // has returned.
            zzt.zzj(this.zza, false);
            zzt.zzk(this.zza, null);
            zzt.zzi(this.zza, null);
        }
        // zzl runs in both cases, whether or not anything was unbound.
        zzt.zzl(this.zza);
    }
}
