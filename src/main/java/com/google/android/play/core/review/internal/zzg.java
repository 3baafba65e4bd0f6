/*
 * Receiving stub for the zzh callback. It accepts only transaction code 2, reads a Bundle from the
 * Parcel, and passes it to zzb(Bundle).
 */
package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public abstract class zzg extends zzb implements zzh {
    public zzg() {
        super(decrypt_string.decrypt(new int[]{53708, 175, 163, 161, 226, 171, 163, 163, 171, 160, 169, 226, 173, 162, 168, 190, 163, 165, 168, 226, 188, 160, 173, 181, 226, 175, 163, 190, 169, 226, 165, 162, 173, 188, 188, 190, 169, 186, 165, 169, 187, 226, 188, 190, 163, 184, 163, 175, 163, 160, 226, 133, 133, 162, 141, 188, 188, 158, 169, 186, 165, 169, 187, 159, 169, 190, 186, 165, 175, 169, 143, 173, 160, 160, 174, 173, 175, 167}));
    }

    @Override // com.google.android.play.core.review.internal.zzb
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            // Returning false tells Binder this code is not handled here.
            return false;
        }
        // The Bundle is read first, followed by the zzc.zzb call, in the order the sending side
        // wrote the Parcel.
        Bundle bundle = (Bundle) zzc.zza(data, Bundle.CREATOR);
        zzc.zzb(data);
        // zzb(Bundle) is not defined in this class, so a concrete subclass supplies it to receive
        // the decoded result.
        zzb(bundle);
        return true;
    }
}
