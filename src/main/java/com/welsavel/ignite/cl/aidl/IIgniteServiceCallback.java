package com.welsavel.ignite.cl.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The callback that the device's authentication service calls back with each answer. */
public interface IIgniteServiceCallback extends IInterface {
    void onStart(String response) throws RemoteException;

    void onProgress(String response) throws RemoteException;

    void onError(String response) throws RemoteException;

    void onSuccess(String response) throws RemoteException;

    void onScheduled(String response) throws RemoteException;

    /** The local side: receives the service's calls, one transaction per method in the order above. */
    abstract class Stub extends Binder implements IIgniteServiceCallback {
        static final String DESCRIPTOR = "com.welsavel.ignite.cl.aidl.IIgniteServiceCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int method = code - FIRST_CALL_TRANSACTION;
            if (method < 0 || method > 4) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String response = data.readString();
            switch (method) {
                case 0: onStart(response); break;
                case 1: onProgress(response); break;
                case 2: onError(response); break;
                case 3: onSuccess(response); break;
                default: onScheduled(response); break;
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
