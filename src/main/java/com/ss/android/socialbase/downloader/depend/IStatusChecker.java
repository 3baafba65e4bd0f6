/*
 * Asks a remote side for a single boolean through isActive, which takes no arguments. Proxy2
 * writes only the interface token, sends transaction code 1 and reads back an exception header
 * followed by an int, where a nonzero value means true. Stub.onTransact checks the token, calls
 * the subclass's isActive and writes the header and then 1 or 0. When transact returns false and
 * Proxy2.sDefaultImpl is set, the proxy returns that object's answer instead of reading the reply.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IStatusChecker extends IInterface {

    boolean isActive() throws RemoteException;

    abstract class Stub extends Binder implements IStatusChecker {

        private static class Proxy2 implements IStatusChecker {

            /**
             * Fallback checker shared by every proxy of this interface and returned by
             * Stub.getDefaultImpl.
             */
            public static IStatusChecker sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isActive() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Defaults to false, and only a nonzero reply int turns it true.
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{60790, 21, 25, 27, 88, 5, 5, 88, 23, 24, 18, 4, 25, 31, 18, 88, 5, 25, 21, 31, 23, 26, 20, 23, 5, 19, 88, 18, 25, 1, 24, 26, 25, 23, 18, 19, 4, 88, 18, 19, 6, 19, 24, 18, 88, 63, 50, 25, 1, 24, 26, 25, 23, 18, 55, 31, 18, 26, 63, 24, 2, 19, 4, 21, 19, 6, 2, 25, 4}));
                    // fall back to the default implementation when the remote side did not handle the call
                    if (!mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // An unhandled transaction with a fallback present returns early; the
                        // finally block still recycles both parcels.
                        return Stub.getDefaultImpl().isActive();
                    }
                    // Consumes the exception header that writeNoException put first, which leaves
                    // the result int next in the reply.
                    reply.readException();
                    // For example, a reply int of 1 gives true and 0 gives false; any other
                    // nonzero value also counts as true.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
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
            // Attaching the descriptor makes queryLocalInterface return this Stub, so same-process
            // callers call isActive directly.
            attachInterface(this, decrypt_string.decrypt(new int[]{1110, 53, 57, 59, 120, 37, 37, 120, 55, 56, 50, 36, 57, 63, 50, 120, 37, 57, 53, 63, 55, 58, 52, 55, 37, 51, 120, 50, 57, 33, 56, 58, 57, 55, 50, 51, 36, 120, 50, 51, 38, 51, 56, 50, 120, 31, 18, 57, 33, 56, 58, 57, 55, 50, 23, 63, 50, 58, 31, 56, 34, 51, 36, 53, 51, 38, 34, 57, 36}));
        }

        /**
         * Null in gives null out. A local IStatusChecker is returned unwrapped, and anything else
         * gets a new Proxy2.
         */
        public static IStatusChecker asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{23560, 107, 103, 101, 38, 123, 123, 38, 105, 102, 108, 122, 103, 97, 108, 38, 123, 103, 107, 97, 105, 100, 106, 105, 123, 109, 38, 108, 103, 127, 102, 100, 103, 105, 108, 109, 122, 38, 108, 109, 120, 109, 102, 108, 38, 65, 76, 103, 127, 102, 100, 103, 105, 108, 73, 97, 108, 100, 65, 102, 124, 109, 122, 107, 109, 120, 124, 103, 122}));
            if (localInterface == null || !(localInterface instanceof IStatusChecker)) {
                return new Proxy2(binder);
            }
            return (IStatusChecker) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{57614, 109, 97, 99, 32, 125, 125, 32, 111, 96, 106, 124, 97, 103, 106, 32, 125, 97, 109, 103, 111, 98, 108, 111, 125, 107, 32, 106, 97, 121, 96, 98, 97, 111, 106, 107, 124, 32, 106, 107, 126, 107, 96, 106, 32, 71, 74, 97, 121, 96, 98, 97, 111, 106, 79, 103, 106, 98, 71, 96, 122, 107, 124, 109, 107, 126, 122, 97, 124});
            // Code 1 is isActive. INTERFACE_TRANSACTION replies with the descriptor, and remaining
            // codes fall through to Binder.
            if (code != 1) {
                // Answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            // The token must be checked before replying; a mismatch throws and isActive is never
            // called.
            data.enforceInterface(descriptor);
            // The boolean is converted to 1 or 0 because the reply carries it as an int.
            int isActive = isActive() ? 1 : 0;
            reply.writeNoException();
            // Written after the no-exception header to match the proxy's
            // readException-then-readInt order.
            reply.writeInt(isActive);
            return true;
        }

        public static IStatusChecker getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
