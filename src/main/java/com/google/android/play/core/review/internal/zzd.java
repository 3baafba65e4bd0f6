/*
 * Remote proxy for zzf. zzc writes a package name, then a Bundle, then a zzh callback, into a
 * token-stamped Parcel, and sends it one-way through zza.zzb. The receiving side must read the
 * arguments in this same order.
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public final class zzd extends zza implements zzf {
    zzd(IBinder binder) {
        super(binder, decrypt_string.decrypt(new int[]{21668, 199, 203, 201, 138, 195, 203, 203, 195, 200, 193, 138, 197, 202, 192, 214, 203, 205, 192, 138, 212, 200, 197, 221, 138, 199, 203, 214, 193, 138, 205, 202, 197, 212, 212, 214, 193, 210, 205, 193, 211, 138, 212, 214, 203, 208, 203, 199, 203, 200, 138, 237, 237, 202, 229, 212, 212, 246, 193, 210, 205, 193, 211, 247, 193, 214, 210, 205, 199, 193}));
    }

    @Override // com.google.android.play.core.review.internal.zzf
    public final void zzc(String packageName, Bundle bundle, zzh callback) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeString(packageName);
        zzc.zzc(parcel, bundle);
        zzc.zzd(parcel, callback);
        // The 2 passed here has no effect on the call, since zza.zzb always sends transaction code
        // 2.
        zzb(2, parcel);
    }
}
