// Stand-in for the AIDL interface ExecuteServiceAIDL of the client service app that the SDK binds to (a host
// program that is not part of this project). In-process only: asInterface accepts a local Stub.
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                          int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int clientType, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(int commandKey, String jsonArg, String packageName, int sdkVersion) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ExecuteServiceAIDL ? (ExecuteServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
