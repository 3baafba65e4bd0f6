package app.oaid.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The phone maker's identifier service as IdServiceClient binds it. The client writes its call
 * into the proxy's binder itself, so the interface carries no method of its own.
 */
public interface IRemoteIdService extends IInterface {

    abstract class Stub extends Binder implements IRemoteIdService {

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Wraps the binder of a service in another process. */
        public static class Proxy implements IRemoteIdService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
