// Stand-in for the AIDL interface IAccountCallBack of the client service app that the SDK binds to (a host
// program that is not part of this project). In-process only: asInterface accepts a local Stub.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountCallBack extends IInterface {
    void loginResult(String country, String phone, String nickName) throws RemoteException;

    void loginCancel() throws RemoteException;

    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAccountCallBack ? (IAccountCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
