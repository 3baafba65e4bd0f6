package app.oaid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The phone maker's identifier service as IdServiceConnector binds it: it tells whether the lookup is supported. */
public interface IIdentifierService extends IInterface {

    boolean isSupported() throws RemoteException;

    abstract class Stub extends Binder implements IIdentifierService {

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Wraps the binder of a service in another process: its first call answers the support flag. */
        public static class Proxy implements IIdentifierService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(remote.getInterfaceDescriptor());
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
