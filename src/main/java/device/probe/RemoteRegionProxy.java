package device.probe;

import android.os.IBinder;
import android.os.RemoteException;

/** Client side of another vendor's identifier service: the same first call as RemoteIdProxy. */
final class RemoteRegionProxy extends RemoteIdProxy {

    RemoteRegionProxy(IBinder remote) {
        super(remote);
    }

    String fetchRegion() throws RemoteException {
        return fetchId();
    }
}
