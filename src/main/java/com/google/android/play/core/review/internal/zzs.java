/*
 * ServiceConnection for zzt. Each callback logs the component name through zzt's logger, then
 * posts the follow-up work to the object returned by zzt.zzc(). A connect posts a zzp carrying the
 * new binder, and a disconnect posts a zzq. Posting moves the connection state handling out of the
 * binder callback thread and onto that queue.
 */
package com.google.android.play.core.review.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

final class zzs implements ServiceConnection {
    final zzt zza;

    /**
     * Only the zzt reference is stored; connectionOwner is accepted but not kept.
     */
    zzs(zzt client, zzr connectionOwner) {
        this.zza = client;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        zzi reviewLogger = zzt.zzf(this.zza);
        Object[] args = {componentName};
        reviewLogger.zzd(decrypt_string.decrypt(new int[]{22314, 121, 79, 88, 92, 67, 73, 79, 105, 69, 68, 68, 79, 73, 94, 67, 69, 68, 99, 71, 90, 70, 4, 69, 68, 121, 79, 88, 92, 67, 73, 79, 105, 69, 68, 68, 79, 73, 94, 79, 78, 2, 15, 89, 3}), args);
        // The binder is captured in zzp and handled later, when the posted task runs.
        this.zza.zzc().post(new zzp(this, binder));
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        zzi reviewLogger = zzt.zzf(this.zza);
        Object[] args = {componentName};
        reviewLogger.zzd(decrypt_string.decrypt(new int[]{18214, 117, 67, 84, 80, 79, 69, 67, 101, 73, 72, 72, 67, 69, 82, 79, 73, 72, 111, 75, 86, 74, 8, 73, 72, 117, 67, 84, 80, 79, 69, 67, 98, 79, 85, 69, 73, 72, 72, 67, 69, 82, 67, 66, 14, 3, 85, 15}), args);
        // zzq holds only this connection, since a disconnect has no binder to pass along.
        this.zza.zzc().post(new zzq(this));
    }
}
