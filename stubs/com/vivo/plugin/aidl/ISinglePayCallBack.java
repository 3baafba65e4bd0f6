// Stand-in for the AIDL interface ISinglePayCallBack of the client service app that the SDK binds to (a host
// program that is not part of this project). In-process only: asInterface accepts a local Stub.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String message, String extra, String extra1) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISinglePayCallBack ? (ISinglePayCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
