/*
 * Sets and reads a file path string and reads an array of task ids over Binder, with Stub as the
 * receiving side and Proxy2 as the calling side. asInterface returns the local Stub when the
 * binder belongs to this process, and otherwise a Proxy2 that marshals each call into Parcels.
 * Transaction codes pair up as 1 for setFilePath, 2 for getFilePath and 3 for getTaskIds. Every
 * request starts with the interface token that onTransact checks before reading arguments. The
 * setter's reply holds only a status header, while each getter's reply holds the header and then
 * its value.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public interface IDownloadSettings extends IInterface {
    String getFilePath() throws RemoteException;

    int[] getTaskIds() throws RemoteException;

    void setFilePath(String path) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadSettings {
        public Stub() {
            // Attaching under the descriptor is what lets queryLocalInterface return this Stub to
            // callers in the same process.
            attachInterface(this,
                    decrypt_string.decrypt(new int[]{33055, 124, 112, 114, 49, 108, 108, 49, 126, 113, 123, 109, 112, 118, 123, 49, 108, 112, 124, 118,
                            126, 115, 125, 126, 108, 122, 49, 123, 112, 104, 113, 115, 112, 126, 123, 122, 109, 49, 123,
                            122, 111, 122, 113, 123, 49, 86, 91, 112, 104, 113, 115, 112, 126, 123, 94, 118, 123, 115, 82,
                            112, 113, 118, 107, 112, 109, 91, 122, 111, 122, 113, 123}));
        }

        public static IDownloadSettings asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Only a local binder attached under this descriptor is returned as it is; every other
            // binder is wrapped, so calls through it pay for Parcel marshalling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(decrypt_string.decrypt(new int[]{8653, 174, 162, 160, 227, 190, 190, 227, 172, 163, 169, 191, 162, 164, 169, 227, 190, 162, 174,
                    164, 172, 161, 175, 172, 190, 168, 227, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 227,
                    169, 168, 189, 168, 163, 169, 227, 132, 137, 162, 186, 163, 161, 162, 172, 169, 140, 164, 169,
                    161, 128, 162, 163, 164, 185, 162, 191, 137, 168, 189, 168, 163, 169}));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadSettings)) ? new Proxy2(
                    iBinder) : (IDownloadSettings) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This string must match the token the proxy writes, or enforceInterface rejects the
            // transaction.
            String descriptor = decrypt_string.decrypt(new int[]{19980, 111, 99, 97, 34, 127, 127, 34, 109, 98, 104, 126, 99, 101, 104, 34, 127, 99, 111,
                    101, 109, 96, 110, 109, 127, 105, 34, 104, 99, 123, 98, 96, 99, 109, 104, 105, 126, 34, 104,
                    105, 124, 105, 98, 104, 34, 69, 72, 99, 123, 98, 96, 99, 109, 104, 77, 101, 104, 96, 65, 99,
                    98, 101, 120, 99, 126, 72, 105, 124, 105, 98, 104});
            // Code 1 (setFilePath) is served after this block; code 2 returns the path, code 3
            // returns the id array, the interface query returns the descriptor, and other codes go
            // to Binder.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface(descriptor);
                    String filePath = getFilePath();
                    reply.writeNoException();
                    // The proxy reads exactly this one string after the status header.
                    reply.writeString(filePath);
                    return true;
                } else if (code != 3) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(descriptor);
                    return true;
                } else {
                    data.enforceInterface(descriptor);
                    int[] taskIds = getTaskIds();
                    reply.writeNoException();
                    // writeIntArray records the length before the elements, and createIntArray on
                    // the proxy side rebuilds the array from that prefix; a null array travels as
                    // a negative length and comes back as null.
                    reply.writeIntArray(taskIds);
                    return true;
                }
            }
            data.enforceInterface(descriptor);
            // The path is passed on exactly as read, including null.
            setFilePath(data.readString());
            reply.writeNoException();
            return true;
        }

        public static IDownloadSettings getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements IDownloadSettings {
            /**
             * Used only when transact returns false, in which case the call is issued again on it
             * in this process.
             */
            public static IDownloadSettings sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void setFilePath(String path) throws RemoteException {
                // The pooled Parcels are recycled in the finally block, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{19606, 245, 249, 251, 184, 229, 229, 184, 247, 248, 242, 228, 249, 255, 242, 184, 229, 249, 245,
                        255, 247, 250, 244, 247, 229, 243, 184, 242, 249, 225, 248, 250, 249, 247, 242, 243, 228, 184,
                        242, 243, 230, 243, 248, 242, 184, 223, 210, 249, 225, 248, 250, 249, 247, 242, 215, 255, 242,
                        250, 219, 249, 248, 255, 226, 249, 228, 210, 243, 230, 243, 248, 242});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeString(path);
                    // For a handled transaction, readException rethrows any remote exception. For
                    // an unhandled one with a default set, the path goes to the default instead.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setFilePath(path);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getFilePath() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{34520, 187, 183, 181, 246, 171, 171, 246, 185, 182, 188, 170, 183, 177, 188, 246, 171, 183, 187,
                        177, 185, 180, 186, 185, 171, 189, 246, 188, 183, 175, 182, 180, 183, 185, 188, 189, 170, 246,
                        188, 189, 168, 189, 182, 188, 246, 145, 156, 183, 175, 182, 180, 183, 185, 188, 153, 177, 188,
                        180, 149, 183, 182, 177, 172, 183, 170, 156, 189, 168, 189, 182, 188});
                try {
                    data.writeInterfaceToken(descriptor);
                    // The status header has to be consumed before the string, matching the write
                    // order in onTransact.
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getFilePath();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int[] getTaskIds() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{1843, 80, 92, 94, 29, 64, 64, 29, 82, 93, 87, 65, 92, 90, 87, 29, 64, 92, 80, 90, 82,
                        95, 81, 82, 64, 86, 29, 87, 92, 68, 93, 95, 92, 82, 87, 86, 65, 29, 87, 86, 67,
                        86, 93, 87, 29, 122, 119, 92, 68, 93, 95, 92, 82, 87, 114, 90, 87, 95, 126, 92,
                        93, 90, 71, 92, 65, 119, 86, 67, 86, 93, 87});
                try {
                    data.writeInterfaceToken(descriptor);
                    // Outside the fallback case, the array is rebuilt from its length prefix and
                    // elements, so a reply of header, length 2, then 5 and 7 becomes {5, 7}.
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createIntArray();
                    }
                    return Stub.getDefaultImpl().getTaskIds();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
