/*
 * Carries three calls over Binder: a download change reported with a type code, a DownloadInfo and
 * two strings; a boolean sent in and a boolean answered; and a version string fetched. Stub is the
 * receiving side, and its onTransact maps code 1 to notifyDownloadChanged, 2 to handleEnabled and
 * 3 to getVersion. It unpacks arguments from the Parcel and writes a status header plus any
 * result. Proxy2 is the calling side that asInterface builds for a binder that is not local, and
 * it writes arguments in exactly the order onTransact reads them. When a transaction goes
 * unhandled, the proxy repeats the call on the static default implementation if one is set.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadService extends IInterface {
    boolean handleEnabled(boolean enabled) throws RemoteException;

    String getVersion() throws RemoteException;

    void notifyDownloadChanged(int type, DownloadInfo downloadInfo, String name, String value) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadService {
        public Stub() {
            // Attaching under the descriptor lets asInterface return this object directly to
            // callers in the same process.
            attachInterface(this, decrypt_string.decrypt(new int[]{45007, 172, 160, 162, 225, 188, 188, 225, 174, 161, 171, 189, 160, 166, 171, 225, 188,
                    160, 172, 166, 174, 163, 173, 174, 188, 170, 225, 171, 160, 184, 161, 163, 160, 174, 171, 170,
                    189, 225, 171, 170, 191, 170, 161, 171, 225, 134, 139, 160, 184, 161, 163, 160, 174, 171, 129,
                    160, 187, 166, 169, 166, 172, 174, 187, 166, 160, 161, 138, 185, 170, 161, 187, 142, 166, 171,
                    163, 131, 166, 188, 187, 170, 161, 170, 189}));
        }

        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The query succeeds only for a binder in this process attached under the same
            // descriptor; any other binder is wrapped in a new Proxy2 on every call to
            // asInterface.
            IInterface queryLocalInterface = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{63786, 73, 69, 71, 4, 89, 89, 4, 75, 68, 78, 88, 69, 67, 78, 4, 89, 69, 73, 67, 75, 70, 72, 75,
                    89, 79, 4, 78, 69, 93, 68, 70, 69, 75, 78, 79, 88, 4, 78, 79, 90, 79, 68, 78, 4, 99, 110, 69,
                    93, 68, 70, 69, 75, 78, 100, 69, 94, 67, 76, 67, 73, 75, 94, 67, 69, 68, 111, 92, 79, 68, 94,
                    107, 67, 78, 70, 102, 67, 89, 94, 79, 68, 79, 88}));
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IDownloadService)) ? new Proxy2(binder) : (IDownloadService) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // enforceInterface compares the token at the head of each incoming Parcel with this
            // string, so the descriptors built on both sides must match.
            String descriptor = decrypt_string.decrypt(new int[]{62025, 42, 38, 36, 103, 58, 58, 103, 40, 39, 45, 59, 38, 32, 45, 103, 58, 38, 42, 32, 40, 37, 43,
                    40, 58, 44, 103, 45, 38, 62, 39, 37, 38, 40, 45, 44, 59, 103, 45, 44, 57, 44, 39, 45, 103, 0,
                    13, 38, 62, 39, 37, 38, 40, 45, 7, 38, 61, 32, 47, 32, 42, 40, 61, 32, 38, 39, 12, 63, 44,
                    39, 61, 8, 32, 45, 37, 5, 32, 58, 61, 44, 39, 44, 59});
            // Code 1 is handled after this block, while codes 2 and 3 are handled inside it; any
            // other code either returns the descriptor or goes to Binder.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface(descriptor);
                    // The incoming int becomes a boolean, with any nonzero value meaning true.
                    boolean handleEnabled = handleEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(handleEnabled ? 1 : 0);
                    return true;
                } else if (code != 3) {
                    // The reply is the descriptor alone, with no token check and no
                    // exception header.
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(descriptor);
                    return true;
                } else {
                    data.enforceInterface(descriptor);
                    // The version string follows the status header, and writeString also accepts
                    // null, which reaches the caller as null.
                    String version = getVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                }
            }
            data.enforceInterface(descriptor);
            // Java evaluates arguments left to right, so the reads follow the order the proxy
            // wrote: type, a presence flag, the DownloadInfo body only when the flag is nonzero,
            // then name and value. With flag 0 the method gets a null DownloadInfo and the two
            // strings follow at once. Reordering these reads would misalign every later field.
            notifyDownloadChanged(data.readInt(), data.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(data) : null, data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }

        public static IDownloadService getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        private static class Proxy2 implements IDownloadService {
            /**
             * Consulted only when transact reports the code as unhandled; it is null until
             * assigned, and once set the failed call is repeated on it in this process.
             */
            public static IDownloadService sDefaultImpl;
            private IBinder mRemote;

            Proxy2(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadService
            public void notifyDownloadChanged(int type, DownloadInfo downloadInfo, String name, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // This descriptor goes first into each request so that enforceInterface on the
                // receiving side accepts it.
                String descriptor = decrypt_string.decrypt(new int[]{62978, 97, 109, 111, 44, 113, 113, 44, 99, 108, 102, 112, 109, 107, 102, 44, 113, 109, 97,
                        107, 99, 110, 96, 99, 113, 103, 44, 102, 109, 117, 108, 110, 109, 99, 102, 103, 112, 44, 102,
                        103, 114, 103, 108, 102, 44, 75, 70, 109, 117, 108, 110, 109, 99, 102, 76, 109, 118, 107, 100,
                        107, 97, 99, 118, 107, 109, 108, 71, 116, 103, 108, 118, 67, 107, 102, 110, 78, 107, 113, 118,
                        103, 108, 103, 112});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(type);
                    // The 1/0 flag lets the stub tell a null argument from a written one, and
                    // writeToParcel with flags 0 puts the object body right after the flag.
                    if (downloadInfo != null) {
                        data.writeInt(1);
                        downloadInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(name);
                    data.writeString(value);
                    // For a handled transaction, readException rethrows any exception the stub
                    // recorded. For an unhandled one with a default set, the whole call goes to
                    // that default and the reply is never read.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().notifyDownloadChanged(type, downloadInfo, name, value);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadService
            public boolean handleEnabled(boolean enabled) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{61259, 40, 36, 38, 101, 56, 56, 101, 42, 37, 47, 57, 36, 34, 47, 101, 56, 36, 40, 34, 42, 39, 41,
                        42, 56, 46, 101, 47, 36, 60, 37, 39, 36, 42, 47, 46, 57, 101, 47, 46, 59, 46, 37, 47, 101,
                        2, 15, 36, 60, 37, 39, 36, 42, 47, 5, 36, 63, 34, 45, 34, 40, 42, 63, 34, 36, 37,
                        14, 61, 46, 37, 63, 10, 34, 47, 39, 7, 34, 56, 63, 46, 37, 46, 57});
                try {
                    data.writeInterfaceToken(descriptor);
                    data.writeInt(enabled ? 1 : 0);
                    // This condition is the negation of the one in the sibling methods but has the
                    // same effect: delegate only when transact returned false and a default
                    // exists, and otherwise read the header and then the int.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().handleEnabled(enabled);
                    }
                    reply.readException();
                    // The stub's 1 becomes true and its 0 becomes false.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.ss.android.socialbase.downloader.depend.IDownloadService
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String descriptor = decrypt_string.decrypt(new int[]{23171, 224, 236, 238, 173, 240, 240, 173, 226, 237, 231, 241, 236, 234, 231, 173, 240, 236, 224,
                        234, 226, 239, 225, 226, 240, 230, 173, 231, 236, 244, 237, 239, 236, 226, 231, 230, 241, 173,
                        231, 230, 243, 230, 237, 231, 173, 202, 199, 236, 244, 237, 239, 236, 226, 231, 205, 236, 247,
                        234, 229, 234, 224, 226, 247, 234, 236, 237, 198, 245, 230, 237, 247, 194, 234, 231, 239, 207,
                        234, 240, 247, 230, 237, 230, 241});
                try {
                    data.writeInterfaceToken(descriptor);
                    // The reply holds the status header followed by the version string, and they
                    // are read in that order.
                    if (this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().getVersion();
                } finally {
                    // The Parcels return to the pool on the early returns and on exceptions too,
                    // in the reverse of the order they were obtained.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
