/*
 * Stub base for zzf. Its static zzb turns an IBinder into a zzf: null gives null, and an object
 * registered in this process under the decoded token is returned as is. Any other binder is
 * wrapped in a new zzd proxy.
 */
package com.google.android.play.core.review.internal;

import android.os.IBinder;
import android.os.IInterface;

import com.common.decrypt_string;

public abstract class zze extends zzb implements zzf {
    protected zze() {
        super(null);
    }

    public static zzf zzb(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{62704, 147, 159, 157, 222, 151, 159, 159, 151, 156, 149, 222, 145, 158, 148, 130, 159, 153, 148, 222, 128, 156, 145, 137, 222, 147, 159, 130, 149, 222, 153, 158, 145, 128, 128, 130, 149, 134, 153, 149, 135, 222, 128, 130, 159, 132, 159, 147, 159, 156, 222, 185, 185, 158, 177, 128, 128, 162, 149, 134, 153, 149, 135, 163, 149, 130, 134, 153, 147, 149}));
        // A same-process match is used directly, with no Binder round-trip or Parcel marshalling.
        if (localInterface instanceof zzf) {
            return (zzf) localInterface;
        }
        return new zzd(binder);
    }
}
