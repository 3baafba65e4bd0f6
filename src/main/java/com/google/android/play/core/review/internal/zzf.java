package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The store's review service: one request per package, answered through the callback. */
public interface zzf extends IInterface {
    void zzc(String packageName, Bundle bundle, zzh callback) throws RemoteException;
}
