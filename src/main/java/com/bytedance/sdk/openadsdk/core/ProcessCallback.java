package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote launch callback: the launch succeeded, failed or was dismissed.
 */
public interface ProcessCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailure() throws RemoteException;

    void onDismiss() throws RemoteException;

    /** The binder that a process hands to the multi-process registries; found locally under its descriptor. */
    abstract class Stub extends Binder implements ProcessCallback {
        public Stub() {
            attachInterface(this, ProcessCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
