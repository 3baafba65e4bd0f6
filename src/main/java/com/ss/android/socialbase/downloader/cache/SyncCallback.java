package com.ss.android.socialbase.downloader.cache;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the stored downloads and chunks, keyed by download id, once the store loaded them.
 */
public interface SyncCallback extends IInterface {

    void onLoaded(Map infos, Map chunks) throws RemoteException;

    abstract class Stub extends Binder implements SyncCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
