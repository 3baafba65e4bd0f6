// Stand-in for the AIDL interface IClient of the client service app that the SDK binds to (a host
// program that is not part of this project). In-process only: asInterface accepts a local Stub.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IClient extends IInterface {
    void doCommandCallback(int errorCode, String result) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IClient";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IClient ? (IClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
