/*
 * Binder interface through which RemoteServiceManager hands a ServiceRequest and an optional
 * IRequestSender callback to a bound service. Proxy.send writes the descriptor token, a presence
 * flag, the request fields and the callback binder, then transacts with code 1. Stub.onTransact
 * reads these back in the same order and calls the implementation's send. The static descriptor
 * starts empty and is decoded from extra settings when the first Proxy is created; it is separate
 * from the one in IRequestSender.
 */
package com.ss.android.downloadlib.remote;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.socialbase.appdownloader.install.ResolveException;

import org.json.JSONObject;

public interface IRequestService extends IInterface {

    void send(ServiceRequest request, IRequestSender sender) throws RemoteException;

    abstract class Stub extends Binder implements IRequestService {

        /**
         * Static, so every stub and proxy in the process shares it once set.
         */
        private static String descriptor = "";

        public Stub() {

        }

        public static IRequestService asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process binder is returned directly; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(descriptor);
            if (((iin != null) && (iin instanceof IRequestService))) {
                return ((IRequestService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(
                int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    data.enforceInterface(descriptor);
                    ServiceRequest request;
                    // Mirrors the 1/0 flag that Proxy.send writes before the request fields.
                    if ((0 != data.readInt())) {
                        request = ServiceRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    // Read after the request to match the write order. A null binder yields a null
                    // sender from asInterface.
                    android.os.IBinder callback = data.readStrongBinder();
                    send(request, IRequestSender.Stub.asInterface(callback));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }

        private static class Proxy implements IRequestService {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                // Only the first proxy that finds the token empty decodes it. An empty result
                // leaves it empty, so the next proxy tries again.
                if (TextUtils.isEmpty(descriptor)) {
                    JSONObject extraConfig = DownloadConfig2.getExtraSettings();
                    String key = extraConfig.optString(decrypt_string.decrypt(new int[]{51765, 70}));
                    descriptor = ResolveException.decode(extraConfig.optString(decrypt_string.decrypt(new int[]{30312, 26})), key);
                }
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(ServiceRequest request, IRequestSender sender) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(descriptor);
                    if ((request != null)) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Passes the callback's binder so the service can call back into this process,
                    // or null when no sender is given.
                    data.writeStrongBinder((((sender != null)) ? (sender.asBinder()) : (null)));
                    remote.transact(1, data, reply, 0);
                    // Surfaces an exception thrown by the remote send.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
