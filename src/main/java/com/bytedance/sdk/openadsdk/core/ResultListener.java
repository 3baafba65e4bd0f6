package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote ad listener that EventDispatcher reaches by key, one method per tag.
 */
public interface ResultListener extends IInterface {
    void onShow() throws RemoteException;

    void onClick() throws RemoteException;

    void onClose() throws RemoteException;

    void onComplete() throws RemoteException;

    void onError() throws RemoteException;

    void onSkip() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onResult(boolean status, int code, String message, int slotOrAdId, String extra) throws RemoteException;

    void onResult(boolean status, int code, Bundle extras) throws RemoteException;

    /** The binder that a process hands to the multi-process registries; found locally under its descriptor. */
    abstract class Stub extends Binder implements ResultListener {
        public Stub() {
            attachInterface(this, ResultListener.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
