/*
 * Binder plumbing for a callback that carries one ServiceRequest between processes. Proxy.send
 * marshals the request into a Parcel and transacts with code 1. On the receiving side,
 * Stub.onTransact unmarshals it and calls that side's send. Both sides share the static
 * DESCRIPTOR, which starts empty and is filled from extra settings only when the first Proxy is
 * built. asInterface and enforceInterface therefore compare against whatever value it holds at
 * call time.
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

public interface IRequestSender extends IInterface {

    void send(ServiceRequest request) throws RemoteException;

    public abstract static class Stub extends Binder implements IRequestSender {

        /**
         * Interface token written by Proxy.send and checked by enforceInterface. It is not final
         * because Proxy assigns it lazily.
         */
        private static java.lang.String DESCRIPTOR = "";


        public Stub() {

        }

        public static IRequestSender asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder living in this process returns its own object here, so calls skip
            // marshalling. Any other binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRequestSender))) {
                return ((IRequestSender) iin);
            }
            return new IRequestSender.Stub.Proxy(obj);
        }

        @Override
        public boolean onTransact(
                int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceRequest request;
                    // Reads the presence flag that Proxy.send writes: nonzero means request fields
                    // follow, and zero yields a null request.
                    if ((0 != data.readInt())) {
                        request = ServiceRequest.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    this.send(request);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }

        private static class Proxy implements IRequestSender {

            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                // Decoded only while still empty, so later proxies reuse the first non-empty
                // value.
                if (TextUtils.isEmpty(DESCRIPTOR)) {
                    JSONObject extraConfig = DownloadConfig2.getExtraSettings();
                    String key = extraConfig.optString(decrypt_string.decrypt(new int[]{47783, 212}));
                    DESCRIPTOR = ResolveException.decode(extraConfig.optString(decrypt_string.decrypt(new int[]{12275, 135})), key);
                }
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(ServiceRequest request) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag precedes the fields so the receiver can rebuild a null request.
                    // The write order must match the read order in onTransact.
                    if ((request != null)) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and are recycled even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
