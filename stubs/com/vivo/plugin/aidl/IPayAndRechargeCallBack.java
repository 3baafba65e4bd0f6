// Stand-in for the AIDL interface IPayAndRechargeCallBack of the client service app that the SDK binds to (a host
// program that is not part of this project). In-process only: asInterface accepts a local Stub.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String message, String extra, String extra1) throws RemoteException;

    void rechargeResult(String transNo, boolean success, String message, String extra, String extra1) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
