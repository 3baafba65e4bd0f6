/*
 * Defines a one-method Binder interface that signals completion across processes. The receiving
 * side extends Stub, and the calling side gets a Proxy2 from asInterface. A call to onComplete on
 * the proxy writes the interface token into a Parcel and sends transaction code 1 through the
 * remote IBinder; the receiving Stub's onTransact checks that token and runs its own onComplete.
 * When transact returns false and Proxy2.sDefaultImpl is set, the proxy calls that object instead.
 * The token, the attached descriptor and the checked descriptor each come from
 * decrypt_string.decrypt, and they must match or enforceInterface rejects the call.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadCallback extends IInterface {

    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements IDownloadCallback {

        private static class Proxy2 implements IDownloadCallback {

            /**
             * Shared by every proxy of this interface and read through Stub.getDefaultImpl; while
             * it is null, a transact that returns false simply falls through to readException and
             * never falls back.
             */
            public static IDownloadCallback sDefaultImpl;
            /**
             * The binder that asBinder hands back and that every transact goes through.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{62826, 9, 5, 7, 68, 25, 25, 68, 11, 4, 14, 24, 5, 3, 14, 68, 25, 5, 9, 3, 11, 6, 8, 11, 25, 15, 68, 14, 5, 29, 4, 6, 5, 11, 14, 15, 24, 68, 14, 15, 26, 15, 4, 14, 68, 35, 46, 5, 29, 4, 6, 5, 11, 14, 46, 3, 25, 1, 57, 26, 11, 9, 15, 43, 3, 14, 6, 41, 11, 6, 6, 8, 11, 9, 1}));
                    // fall back to the default implementation when the remote side did not handle the call
                    if (mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        // The Stub's onTransact writes a no-exception header before returning, so
                        // readException returns normally here and would rethrow only if the reply
                        // carried a packed exception.
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().onComplete();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            // Registering the descriptor lets a queryLocalInterface call with the same string
            // return this Stub directly, so callers in the same process skip parceling.
            attachInterface(this, decrypt_string.decrypt(new int[]{11656, 235, 231, 229, 166, 251, 251, 166, 233, 230, 236, 250, 231, 225, 236, 166, 251, 231, 235, 225, 233, 228, 234, 233, 251, 237, 166, 236, 231, 255, 230, 228, 231, 233, 236, 237, 250, 166, 236, 237, 248, 237, 230, 236, 166, 193, 204, 231, 255, 230, 228, 231, 233, 236, 204, 225, 251, 227, 219, 248, 233, 235, 237, 201, 225, 236, 228, 203, 233, 228, 228, 234, 233, 235, 227}));
        }

        /**
         * Returns null for a null binder, the local object when it lives in this process and
         * implements IDownloadCallback, and otherwise a new Proxy2 that marshals each call.
         */
        public static IDownloadCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{59765, 22, 26, 24, 91, 6, 6, 91, 20, 27, 17, 7, 26, 28, 17, 91, 6, 26, 22, 28, 20, 25, 23, 20, 6, 16, 91, 17, 26, 2, 27, 25, 26, 20, 17, 16, 7, 91, 17, 16, 5, 16, 27, 17, 91, 60, 49, 26, 2, 27, 25, 26, 20, 17, 49, 28, 6, 30, 38, 5, 20, 22, 16, 52, 28, 17, 25, 54, 20, 25, 25, 23, 20, 22, 30}));
            if (localInterface == null || !(localInterface instanceof IDownloadCallback)) {
                return new Proxy2(binder);
            }
            return (IDownloadCallback) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{60710, 69, 73, 75, 8, 85, 85, 8, 71, 72, 66, 84, 73, 79, 66, 8, 85, 73, 69, 79, 71, 74, 68, 71, 85, 67, 8, 66, 73, 81, 72, 74, 73, 71, 66, 67, 84, 8, 66, 67, 86, 67, 72, 66, 8, 111, 98, 73, 81, 72, 74, 73, 71, 66, 98, 79, 85, 77, 117, 86, 71, 69, 67, 103, 79, 66, 74, 101, 71, 74, 74, 68, 71, 69, 77});
            // Code 1 is the only method. INTERFACE_TRANSACTION is answered with the descriptor
            // string, and every other code goes to Binder's default handling.
            if (code != 1) {
                // Answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            // enforceInterface consumes the token the proxy wrote first and throws on a mismatch,
            // so it has to run before onComplete.
            data.enforceInterface(descriptor);
            onComplete();
            reply.writeNoException();
            return true;
        }

        public static IDownloadCallback getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
