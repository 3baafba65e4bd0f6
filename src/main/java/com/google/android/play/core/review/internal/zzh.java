package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The review service's answer to one request. */
public interface zzh extends IInterface {
    void zzb(Bundle bundle) throws RemoteException;
}
