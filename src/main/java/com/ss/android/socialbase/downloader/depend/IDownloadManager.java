/*
 * Defines a binder interface with two calls, enqueue and contains, that pass a DownloadInfo across
 * processes. Stub is the receiving side: asInterface hands back the local object when caller and
 * callee share a process, and otherwise wraps the binder in Proxy2. Proxy2 writes the interface
 * token, a presence flag and the DownloadInfo into a Parcel, then sends it with transaction code 1
 * for enqueue or 2 for contains. Stub.onTransact reads the fields back in the same order and
 * dispatches to the matching method. The codes and the field order on the two sides must stay in
 * step.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadManager extends IInterface {
    boolean contains(DownloadInfo downloadInfo) throws RemoteException;

    void enqueue(DownloadInfo downloadInfo) throws RemoteException;

    abstract class Stub extends Binder implements IDownloadManager {
        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * find it, so callers in the same process skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{
                    23312, 115, 127, 125, 62, 99, 99, 62, 113, 126, 116, 98, 127, 121, 116, 62, 99,
                    127, 115, 121, 113, 124, 114, 113, 99, 117, 62, 116, 127, 103, 126, 124, 127,
                    113, 116, 117, 98, 62, 116, 117, 96, 117, 126, 116, 62, 89, 84, 127, 103, 126,
                    124, 127, 113, 116, 83, 127, 125, 96, 124, 117, 100, 117, 81, 121, 116, 124, 88,
                    113, 126, 116, 124, 117, 98
            }));
        }

        /**
         * Returns null for a null binder, the local Stub when queryLocalInterface finds one, and
         * otherwise a new Proxy2 that forwards every call through transact.
         */
        public static IDownloadManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{
                    33560, 123, 119, 117, 54, 107, 107, 54, 121, 118, 124, 106, 119, 113, 124, 54,
                    107, 119, 123, 113, 121, 116, 122, 121, 107, 125, 54, 124, 119, 111, 118, 116,
                    119, 121, 124, 125, 106, 54, 124, 125, 104, 125, 118, 124, 54, 81, 92, 119, 111,
                    118, 116, 119, 121, 124, 91, 119, 117, 104, 116, 125, 108, 125, 89, 113, 124, 116,
                    80, 121, 118, 124, 116, 125, 106
            }));
            if (iInterface != null && iInterface instanceof IDownloadManager)
                return (IDownloadManager) iInterface;
            return new Proxy2(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code 1 runs enqueue, code 2 runs contains, INTERFACE_TRANSACTION replies with the
         * descriptor, and any other code goes to Binder's default handling; these codes must match
         * the ones Proxy2 passes to transact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{
                    62083, 224, 236, 238, 173, 240, 240, 173, 226, 237, 231, 241, 236, 234, 231, 173,
                    240, 236, 224, 234, 226, 239, 225, 226, 240, 230, 173, 231, 236, 244, 237, 239,
                    236, 226, 231, 230, 241, 173, 231, 230, 243, 230, 237, 231, 173, 202, 199, 236, 244,
                    237, 239, 236, 226, 231, 192, 236, 238, 243, 239, 230, 247, 230, 194, 234, 231,
                    239, 203, 226, 237, 231, 239, 230, 241
            });
            if (code != 1) {
                if (code != 2) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(descriptor);
                    return true;
                }
                // enforceInterface checks the token that Proxy2 wrote with writeInterfaceToken
                // before any payload is read, so a mismatched caller fails here.
                data.enforceInterface(descriptor);
                // The leading int is a presence flag: nonzero means a DownloadInfo parcel follows,
                // and 0 means the caller passed null, so contains receives null.
                boolean result = contains((data.readInt() != 0) ? DownloadInfo.CREATOR.createFromParcel(data) : null);
                // The exception header must come before the result, because Proxy2 calls
                // readException and then readInt in that order.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            data.enforceInterface(descriptor);
            enqueue((data.readInt() != 0) ? DownloadInfo.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        /**
         * Returns the static fallback that the proxy methods use when transact reports the call
         * was not handled; it is null until something assigns it.
         */
        public static IDownloadManager getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements IDownloadManager {
            public static IDownloadManager sDefaultImpl;
            /**
             * The remote binder that every call is sent through; asBinder returns it rather than
             * the proxy itself.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Layout sent: interface token, then 1 plus the DownloadInfo or just 0 for null, sent
             * with code 1 and flags 0, so the call waits for the reply.
             */
            public void enqueue(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{
                        59219, 48, 60, 62, 125, 32, 32, 125, 50, 61, 55, 33, 60, 58, 55, 125, 32, 60, 48,
                        58, 50, 63, 49, 50, 32, 54, 125, 55, 60, 36, 61, 63, 60, 50, 55, 54, 33, 125, 55,
                        54, 35, 54, 61, 55, 125, 26, 23, 60, 36, 61, 63, 60, 50, 55, 16, 60, 62, 35, 63,
                        54, 39, 54, 18, 58, 55, 63, 27, 50, 61, 55, 63, 54, 33
                });
                try {
                    data.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A false return from transact means the call was not handled; the call then
                    // goes to the default implementation if one is set, and otherwise falls
                    // through to readException.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().enqueue(downloadInfo);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    // The finally block recycles both parcels on every path, including the early
                    // fallback return and thrown exceptions, so neither may be touched after the
                    // method exits.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same request layout as enqueue but with code 2; the reply holds the exception header
             * followed by an int that the stub writes as 1 for true and 0 for false.
             */
            public boolean contains(DownloadInfo downloadInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{
                        57625, 122, 118, 116, 55, 106, 106, 55, 120, 119, 125, 107, 118, 112, 125, 55,
                        106, 118, 122, 112, 120, 117, 123, 120, 106, 124, 55, 125, 118, 110, 119, 117,
                        118, 120, 125, 124, 107, 55, 125, 124, 105, 124, 119, 125, 55, 80, 93, 118, 110,
                        119, 117, 118, 120, 125, 90, 118, 116, 105, 117, 124, 109, 124, 88, 112, 125, 117,
                        81, 120, 119, 125, 117, 124, 107
                });
                try {
                    boolean result;
                    data.writeInterfaceToken(descriptor);
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().contains(downloadInfo);
                    reply.readException();
                    // Any nonzero int counts as true, matching the stub's 1/0 encoding.
                    if (reply.readInt() != 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
