/*
 * Fetches a long value from a remote side for two int arguments, i and j, over Binder. Proxy2
 * writes the interface token, i and then j, sends transaction code 1, and reads back an exception
 * header followed by the long. Stub.onTransact checks the token, reads the two ints in the same
 * order, calls the subclass's getSpeed and writes the header and result. If transact returns false
 * and Proxy2.sDefaultImpl is set, that object supplies the value instead.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface ISpeedProvider extends IInterface {

    long getSpeed(int i, int j) throws RemoteException;

    abstract class Stub extends Binder implements ISpeedProvider {

        private static class Proxy2 implements ISpeedProvider {

            /**
             * Default provider shared by all proxies of this interface; it is used only when
             * transact reports the call unhandled.
             */
            public static ISpeedProvider sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public long getSpeed(int i, int j) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{60720, 83, 95, 93, 30, 67, 67, 30, 81, 94, 84, 66, 95, 89, 84, 30, 67, 95, 83, 89, 81, 92, 82, 81, 67, 85, 30, 84, 95, 71, 94, 92, 95, 81, 84, 85, 66, 30, 84, 85, 64, 85, 94, 84, 30, 121, 98, 85, 68, 66, 73, 116, 85, 92, 81, 73, 100, 89, 93, 85, 113, 89, 84, 92, 115, 81, 92, 83, 69, 92, 81, 68, 95, 66}));
                    // Order matters: the receiving side reads the first int as i and the second as
                    // j.
                    data.writeInt(i);
                    data.writeInt(j);
                    // fall back to the default implementation when the remote side did not handle the call
                    if (mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reading the long after readException follows the receiver's write order:
                        // exception header first, then the value.
                        return reply.readLong();
                    }
                    // The fallback is called with the caller's own arguments, and its value is
                    // returned without touching the reply.
                    return Stub.getDefaultImpl().getSpeed(i, j);
                } finally {
                    // Both parcels are recycled on every path, including when transact or a read
                    // throws.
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
            // Binding the descriptor to this object lets in-process callers reach it through
            // queryLocalInterface without any parceling.
            attachInterface(this, decrypt_string.decrypt(new int[]{62196, 151, 155, 153, 218, 135, 135, 218, 149, 154, 144, 134, 155, 157, 144, 218, 135, 155, 151, 157, 149, 152, 150, 149, 135, 145, 218, 144, 155, 131, 154, 152, 155, 149, 144, 145, 134, 218, 144, 145, 132, 145, 154, 144, 218, 189, 166, 145, 128, 134, 141, 176, 145, 152, 149, 141, 160, 157, 153, 145, 181, 157, 144, 152, 183, 149, 152, 151, 129, 152, 149, 128, 155, 134}));
        }

        /**
         * Returns null for a null binder, the Stub itself when it is local and implements
         * ISpeedProvider, and otherwise a new Proxy2.
         */
        public static ISpeedProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{33275, 152, 148, 150, 213, 136, 136, 213, 154, 149, 159, 137, 148, 146, 159, 213, 136, 148, 152, 146, 154, 151, 153, 154, 136, 158, 213, 159, 148, 140, 149, 151, 148, 154, 159, 158, 137, 213, 159, 158, 139, 158, 149, 159, 213, 178, 169, 158, 143, 137, 130, 191, 158, 151, 154, 130, 175, 146, 150, 158, 186, 146, 159, 151, 184, 154, 151, 152, 142, 151, 154, 143, 148, 137}));
            if (localInterface == null || !(localInterface instanceof ISpeedProvider)) {
                return new Proxy2(binder);
            }
            return (ISpeedProvider) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{41522, 81, 93, 95, 28, 65, 65, 28, 83, 92, 86, 64, 93, 91, 86, 28, 65, 93, 81, 91, 83, 94, 80, 83, 65, 87, 28, 86, 93, 69, 92, 94, 93, 83, 86, 87, 64, 28, 86, 87, 66, 87, 92, 86, 28, 123, 96, 87, 70, 64, 75, 118, 87, 94, 83, 75, 102, 91, 95, 87, 115, 91, 86, 94, 113, 83, 94, 81, 71, 94, 83, 70, 93, 64});
            // Only code 1 calls getSpeed. INTERFACE_TRANSACTION answers with the descriptor, and
            // other codes go to Binder.
            if (code != 1) {
                // Answer with the descriptor
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            // The token check consumes the token and throws on a mismatch before the arguments are
            // read.
            data.enforceInterface(descriptor);
            // Left-to-right evaluation makes the first readInt i and the second j. Swapping them
            // in the call would swap the meaning of the two arguments.
            long speed = getSpeed(data.readInt(), data.readInt());
            reply.writeNoException();
            // The value must follow writeNoException, since the proxy calls readException before
            // readLong.
            reply.writeLong(speed);
            return true;
        }

        public static ISpeedProvider getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }
    }
}
