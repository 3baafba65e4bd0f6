/*
 * Asks a remote side to answer a yes-or-no check for a span given by two longs, start and end, and
 * passes along an IDownloadCallback. Proxy2 writes the token, start, end and the callback's
 * binder, sends code 1, and reads back an exception header followed by an int that becomes the
 * boolean result. Stub.onTransact reads the longs in the same order and turns the binder back into
 * an IDownloadCallback with that interface's asInterface. As a result, an implementation can call
 * onComplete into the caller's process, either now or later. When transact returns false and
 * Proxy2.sDefaultImpl is set, that object answers instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IRangeChecker extends IInterface {

    boolean checkRange(long start, long end, IDownloadCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IRangeChecker {

        private static class Proxy2 implements IRangeChecker {

            /**
             * Default checker shared by every proxy of this interface; it is consulted only when
             * transact returns false.
             */
            public static IRangeChecker sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean checkRange(long start, long end, IDownloadCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays false unless the reply's int is nonzero.
                boolean result = false;
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{33881, 58, 54, 52, 119, 42, 42, 119, 56, 55, 61, 43, 54, 48, 61, 119, 42, 54, 58, 48, 56, 53, 59, 56, 42, 60, 119, 61, 54, 46, 55, 53, 54, 56, 61, 60, 43, 119, 61, 60, 41, 60, 55, 61, 119, 16, 29, 54, 46, 55, 53, 54, 56, 61, 29, 48, 42, 50, 10, 41, 56, 58, 60, 24, 48, 61, 53, 17, 56, 55, 61, 53, 60, 43}));
                    data.writeLong(start);
                    data.writeLong(end);
                    // A null callback becomes a null binder, and the receiving side's asInterface
                    // turns that back into null, so implementations must handle a missing
                    // callback.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // fall back to the default implementation when the remote side did not handle the call
                    if (!mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        // The fallback's answer is returned directly, and the reply parcel is
                        // never read.
                        return Stub.getDefaultImpl().checkRange(start, end, callback);
                    }
                    // The reply starts with the exception header written by writeNoException, so
                    // it must be consumed before the result int.
                    reply.readException();
                    // Any nonzero value means true. For example, a reply int of 1 gives true and 0
                    // gives false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    // Both parcels are recycled on every exit, including the early fallback
                    // return.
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
            attachInterface(this, decrypt_string.decrypt(new int[]{9649, 210, 222, 220, 159, 194, 194, 159, 208, 223, 213, 195, 222, 216, 213, 159, 194, 222, 210, 216, 208, 221, 211, 208, 194, 212, 159, 213, 222, 198, 223, 221, 222, 208, 213, 212, 195, 159, 213, 212, 193, 212, 223, 213, 159, 248, 245, 222, 198, 223, 221, 222, 208, 213, 245, 216, 194, 218, 226, 193, 208, 210, 212, 240, 216, 213, 221, 249, 208, 223, 213, 221, 212, 195}));
        }

        /**
         * Null in gives null out. An in-process IRangeChecker is returned as is, and anything else
         * is wrapped in a new Proxy2.
         */
        public static IRangeChecker asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{12993, 162, 174, 172, 239, 178, 178, 239, 160, 175, 165, 179, 174, 168, 165, 239, 178, 174, 162, 168, 160, 173, 163, 160, 178, 164, 239, 165, 174, 182, 175, 173, 174, 160, 165, 164, 179, 239, 165, 164, 177, 164, 175, 165, 239, 136, 133, 174, 182, 175, 173, 174, 160, 165, 133, 168, 178, 170, 146, 177, 160, 162, 164, 128, 168, 165, 173, 137, 160, 175, 165, 173, 164, 179}));
            if (localInterface == null || !(localInterface instanceof IRangeChecker)) {
                return new Proxy2(binder);
            }
            return (IRangeChecker) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{43153, 242, 254, 252, 191, 226, 226, 191, 240, 255, 245, 227, 254, 248, 245, 191, 226, 254, 242, 248, 240, 253, 243, 240, 226, 244, 191, 245, 254, 230, 255, 253, 254, 240, 245, 244, 227, 191, 245, 244, 225, 244, 255, 245, 191, 216, 213, 254, 230, 255, 253, 254, 240, 245, 213, 248, 226, 250, 194, 225, 240, 242, 244, 208, 248, 245, 253, 217, 240, 255, 245, 253, 244, 227});
            // Code 1 runs checkRange. INTERFACE_TRANSACTION replies with the descriptor, and any
            // other code is left to Binder.
            if (code != 1) {
                // Answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            data.enforceInterface(descriptor);
            // Arguments are evaluated left to right, so the first readLong is start and the second
            // is end, as the proxy wrote them. The callback becomes the local object when it lives
            // in this process, or a Proxy2 otherwise.
            int checkRange = checkRange(data.readLong(), data.readLong(), IDownloadCallback.Stub.asInterface(data.readStrongBinder())) ? 1 : 0;
            reply.writeNoException();
            // The result is written after the no-exception header, matching the proxy's
            // readException-then-readInt order; true travels as 1 and false as 0.
            reply.writeInt(checkRange);
            return true;
        }

        public static IRangeChecker getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
