package device.probe;

import android.os.IBinder;
import android.os.RemoteException;

/** Client side of another vendor's identifier service: the same first call as RemoteIdProxy. */
final class RemoteTokenProxy extends RemoteIdProxy {

    RemoteTokenProxy(IBinder remote) {
        super(remote);
    }

    String fetchToken() throws RemoteException {
        return fetchId();
    }
}
