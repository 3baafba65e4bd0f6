/*
 * Defines a cross-process call that hands an IDownloadPolicy to the other side and gets back a
 * boolean. Unlike the data calls, the argument travels as a binder reference rather than a copy.
 * The proxy writes the policy's binder, and the stub wraps the received binder with
 * IDownloadPolicy.Stub.asInterface before calling registerListener.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadListenerRegistry extends IInterface {
    boolean registerListener(IDownloadPolicy policy) throws RemoteException;

    abstract class RegistryStub extends Binder implements IDownloadListenerRegistry {

        /**
         * Same-process lookups in asInterface find this object through this descriptor
         * registration.
         */
        public RegistryStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{12447,252,240,242,177,236,236,177,254,241,251,237,240,246,251,177,236,240,252,246,254,243,253,254,236,250,177,251,240,232,241,243,240,254,251,250,237,177,251,250,239,250,241,251,177,214,219,240,232,241,243,240,254,251,217,240,237,253,246,251,251,250,241,222,246,251,243,215,254,241,251,243,250,237}));
        }

        public static IDownloadListenerRegistry asInterface(IBinder binder) {
            // A null binder gives null, a matching local object is returned as is, and anything
            // else gets a new proxy.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{2080,67,79,77,14,83,83,14,65,78,68,82,79,73,68,14,83,79,67,73,65,76,66,65,83,69,14,68,79,87,78,76,79,65,68,69,82,14,68,69,80,69,78,68,14,105,100,79,87,78,76,79,65,68,102,79,82,66,73,68,68,69,78,97,73,68,76,104,65,78,68,76,69,82}));
            return local != null && local instanceof IDownloadListenerRegistry ? (IDownloadListenerRegistry) local : new RegistryProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int extra) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{63267,64,76,78,13,80,80,13,66,77,71,81,76,74,71,13,80,76,64,74,66,79,65,66,80,70,13,71,76,84,77,79,76,66,71,70,81,13,71,70,83,70,77,71,13,106,103,76,84,77,79,76,66,71,101,76,81,65,74,71,71,70,77,98,74,71,79,107,66,77,71,79,70,81});
            boolean result;
            // Code 1 is the only operation; INTERFACE_TRANSACTION replies with the descriptor, and
            // other codes go to Binder's handling.
            if (code != 1) {
                // INTERFACE_TRANSACTION: answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, extra);
                }

                reply.writeString(descriptor);
                result = true;
            } else {
                data.enforceInterface(descriptor);
                // The policy arrives as a binder reference, not a copy, and is wrapped back into
                // an IDownloadPolicy before registerListener sees it.
                boolean registered = this.registerListener(IDownloadPolicy.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                if (registered) {
                    // The code parameter is reused to carry the reply value, 1 for true and 0 for
                    // false.
                    code = 1;
                } else {
                    code = 0;
                }

                reply.writeInt(code);
                result = true;
            }

            return result;
        }

        /**
         * Fallback for the proxies when transact returns false; null unless sDefaultImpl is
         * assigned.
         */
        public static IDownloadListenerRegistry getDefaultImpl() {
            return RegistryStub.RegistryProxy.sDefaultImpl;
        }

        private static class RegistryProxy implements IDownloadListenerRegistry {

            public static IDownloadListenerRegistry sDefaultImpl;
            private IBinder mRemote;

            RegistryProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean registerListener(IDownloadPolicy policy) throws RemoteException {
                // Both parcels are returned to the pool in the finally block on every exit path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{42105,26,22,20,87,10,10,87,24,23,29,11,22,16,29,87,10,22,26,16,24,21,27,24,10,28,87,29,22,14,23,21,22,24,29,28,11,87,29,28,9,28,23,29,87,48,61,22,14,23,21,22,24,29,63,22,11,27,16,29,29,28,23,56,16,29,21,49,24,23,29,21,28,11}));
                    // A null policy is written as a null binder, which the stub reads back with
                    // readStrongBinder.
                    data.writeStrongBinder(policy != null ? policy.asBinder() : null);
                    // Blocking call with code 1; on a false return with a default present, the
                    // default's answer is used instead.
                    if (!this.mRemote.transact(1, data, reply, 0) && RegistryStub.getDefaultImpl() != null) {
                        return RegistryStub.getDefaultImpl().registerListener(policy);
                    }

                    reply.readException();
                    // Once readException has rethrown any remote exception, a nonzero int means
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
