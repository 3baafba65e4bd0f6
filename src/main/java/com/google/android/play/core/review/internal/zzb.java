/*
 * Service-side Binder base that registers itself under a fixed descriptor and routes incoming
 * transactions to zza. Subclasses override zza to decode calls; the default here throws.
 * onTransact gives system-range codes to Binder first and checks the interface token on user-range
 * codes before zza sees them.
 */
package com.google.android.play.core.review.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public class zzb extends Binder implements IInterface {
    protected zzb(String descriptor) {
        // The descriptor parameter is not used; attachInterface with this decoded token makes
        // queryLocalInterface for that token return this same object within the process.
        attachInterface(this, decrypt_string.decrypt(new int[]{46573, 142, 130, 128, 195, 138, 130, 130, 138, 129, 136, 195, 140, 131, 137, 159, 130, 132, 137, 195, 157, 129, 140, 148, 195, 142, 130, 159, 136, 195, 132, 131, 140, 157, 157, 159, 136, 155, 132, 136, 154, 195, 157, 159, 130, 153, 130, 142, 130, 129, 195, 164, 164, 131, 172, 157, 157, 191, 136, 155, 132, 136, 154, 190, 136, 159, 155, 132, 142, 136, 174, 140, 129, 129, 143, 140, 142, 134}));
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw new NullPointerException();
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // 16777215 is 0x00FFFFFF, Binder's LAST_CALL_TRANSACTION. Higher codes are system
        // transactions such as ping or dump, and they reach zza only if Binder does not handle
        // them.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // A user-range call whose Parcel lacks the matching token makes enforceInterface throw
            // SecurityException, so zza never sees it.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return zza(code, data, reply, flags);
    }
}
