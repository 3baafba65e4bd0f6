/*
 * Client-side base for a remote Binder interface that keeps the remote IBinder and a fixed
 * interface token. A call is built by taking a token-stamped Parcel from zza(), writing its
 * arguments, and passing it to zzb. zzb sends it as a one-way transaction and then recycles it.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zza implements IInterface {
    private final IBinder zza;
    private final String zzb;

    protected zza(IBinder binder, String descriptor) {
        this.zza = binder;
        // The descriptor argument is ignored; a fixed interface token is used.
        this.zzb = decrypt_string.decrypt(new int[]{44290, 97, 109, 111, 44, 101, 109, 109, 101, 110, 103, 44, 99, 108, 102, 112, 109, 107, 102, 44, 114, 110, 99, 123, 44, 97, 109, 112, 103, 44, 107, 108, 99, 114, 114, 112, 103, 116, 107, 103, 117, 44, 114, 112, 109, 118, 109, 97, 109, 110, 44, 75, 75, 108, 67, 114, 114, 80, 103, 116, 107, 103, 117, 81, 103, 112, 116, 107, 97, 103});
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.zza;
    }

    protected final Parcel zza() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.zzb);
        return parcel;
    }

    protected final void zzb(int code, Parcel parcel) throws RemoteException {
        try {
            // The transaction always uses code 2 with flag 1, IBinder.FLAG_ONEWAY, so no reply
            // Parcel is given and the caller does not wait for the remote side.
            this.zza.transact(2, parcel, null, 1);
        } finally {
            // Recycling in finally returns the Parcel to the pool even when transact throws
            // RemoteException, so callers must not use it after zzb returns.
            parcel.recycle();
        }
    }
}
