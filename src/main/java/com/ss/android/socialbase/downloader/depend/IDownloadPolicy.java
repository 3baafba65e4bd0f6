/*
 * Defines a Binder interface with two calls, usable in one process or across processes: one hands
 * a list of URL strings to the implementation and the other asks whether it is ready. A service
 * extends Stub and implements both methods, and onTransact unpacks each incoming Parcel by
 * transaction code and writes the result back. A client passes a received IBinder to asInterface.
 * That returns the local Stub directly, or wraps the binder in Proxy2, whose methods write
 * arguments in the order onTransact reads them. Code 1 means setUrls and code 2 means isReady on
 * both sides, so the two sides must keep these numbers in step.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

import java.util.List;

public interface IDownloadPolicy extends IInterface {
    boolean isReady() throws RemoteException;

    void setUrls(List<String> urls) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadPolicy {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process hand it back without any Parcel marshalling.
            attachInterface(this, decrypt_string.decrypt(new int[]{15074, 129, 141, 143, 204, 145, 145, 204, 131, 140, 134, 144, 141, 139, 134, 204, 145, 141, 129,
                    139, 131, 142, 128, 131, 145, 135, 204, 134, 141, 149, 140, 142, 141, 131, 134, 135, 144, 204,
                    134, 135, 146, 135, 140, 134, 204, 171, 166, 141, 149, 140, 142, 141, 131, 134, 164, 141, 144, 128,
                    139, 134, 134, 135, 140, 163, 139, 134, 142, 161, 131, 142, 142, 128, 131, 129, 137}));
        }

        public static IDownloadPolicy asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the binder was attached under the same descriptor in this
            // process, so the Stub is cast and called directly; any other binder gets a new
            // Proxy2.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{64633, 26, 22, 20, 87, 10, 10, 87, 24, 23, 29, 11, 22, 16, 29, 87, 10, 22, 26, 16, 24, 21, 27,
                    24, 10, 28, 87, 29, 22, 14, 23, 21, 22, 24, 29, 28, 11, 87, 29, 28, 9, 28, 23, 29, 87,
                    48, 61, 22, 14, 23, 21, 22, 24, 29, 63, 22, 11, 27, 16, 29, 29, 28, 23, 56, 16, 29, 21, 58,
                    24, 21, 21, 27, 24, 26, 18}));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadPolicy)) ? new Proxy2(
                    iBinder) : (IDownloadPolicy) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface checks each incoming Parcel against this descriptor, so the token
            // the proxy writes must produce the same string or the call is rejected.
            String descriptor = decrypt_string.decrypt(new int[]{57512, 203, 199, 197, 134, 219, 219, 134, 201, 198, 204, 218, 199, 193, 204, 134, 219, 199, 203,
                    193, 201, 196, 202, 201, 219, 205, 134, 204, 199, 223, 198, 196, 199, 201, 204, 205, 218, 134,
                    204, 205, 216, 205, 198, 204, 134, 225, 236, 199, 223, 198, 196, 199, 201, 204, 238, 199, 218,
                    202, 193, 204, 204, 205, 198, 233, 193, 204, 196, 235, 201, 196, 196, 202, 201, 203, 195});
            // Code 1 falls through to the setUrls handling after this block; the interface query
            // returns the bare descriptor, and unknown codes go to Binder's default handling.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface(descriptor);
                    boolean isReady = isReady();
                    reply.writeNoException();
                    // The boolean travels as an int, and the proxy reads any nonzero value as
                    // true.
                    reply.writeInt(isReady ? 1 : 0);
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(descriptor);
                    return true;
                }
            }
            data.enforceInterface(descriptor);
            setUrls(data.createStringArrayList());
            // The status header written here is what the proxy's readException consumes before
            // anything else in the reply.
            reply.writeNoException();
            return true;
        }

        public static IDownloadPolicy getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements IDownloadPolicy {
            /**
             * Read through Stub.getDefaultImpl and used only when transact returns false; it stays
             * null until assigned.
             */
            public static IDownloadPolicy sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadPolicy
            public void setUrls(List<String> urls) throws RemoteException {
                // Both Parcels come from the shared pool and go back in the finally block, even
                // when the call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{2993, 210, 222, 220, 159, 194, 194, 159, 208, 223, 213, 195, 222, 216, 213, 159, 194, 222, 210,
                        216, 208, 221, 211, 208, 194, 212, 159, 213, 222, 198, 223, 221, 222, 208, 213, 212, 195, 159,
                        213, 212, 193, 212, 223, 213, 159, 248, 245, 222, 198, 223, 221, 222, 208, 213, 247, 222, 195,
                        211, 216, 213, 213, 212, 223, 240, 216, 213, 221, 242, 208, 221, 221, 211, 208, 210, 218});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeStringList(urls);
                    // A false return from transact means the remote did not handle code 1, and
                    // only then, with a default set, is the call replayed locally. Otherwise
                    // readException rethrows any exception the stub recorded. Flags 0 make this a
                    // blocking two-way call.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setUrls(urls);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadPolicy
            public boolean isReady() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{16281, 250, 246, 244, 183, 234, 234, 183, 248, 247, 253, 235, 246, 240, 253, 183, 234, 246, 250,
                        240, 248, 245, 251, 248, 234, 252, 183, 253, 246, 238, 247, 245, 246, 248, 253, 252, 235, 183,
                        253, 252, 233, 252, 247, 253, 183, 208, 221, 246, 238, 247, 245, 246, 248, 253, 223, 246, 235,
                        251, 240, 253, 253, 252, 247, 216, 240, 253, 245, 218, 248, 245, 245, 251, 248, 250, 242});
                try {
                    data.writeInterfaceToken(descriptor);
                    // The reply is read when the call was handled or no default exists, with the
                    // header first and then the int, so header plus 1 yields true and header plus
                    // 0 yields false.
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    }
                    return Stub.getDefaultImpl().isReady();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
