package device.probe;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of a vendor's identifier service: its first call returns the identifier as text. */
class RemoteIdProxy {
    private final IBinder remote;

    RemoteIdProxy(IBinder remote) {
        this.remote = remote;
    }

    String fetchId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(remote.getInterfaceDescriptor());
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
