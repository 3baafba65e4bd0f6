/*
 * Defines a cross-process contract of three download operations, enqueue, pause and cancel, each
 * taking a DownloadInfo and returning a boolean. Callers get an implementation from asInterface:
 * the local object when it lives in the same process, otherwise a proxy that packs arguments into
 * a Parcel and sends them over the binder. On the receiving side onTransact unpacks the Parcel,
 * calls the matching abstract method and writes the boolean back. Both sides share one layout: a
 * presence int then the DownloadInfo, and in the reply an exception header then a 0 or 1 int.
 */
package com.ss.android.socialbase.downloader.depend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface IDownloadCallback2 extends IInterface {
    boolean cancel(DownloadInfo info) throws RemoteException;

    boolean enqueue(DownloadInfo info) throws RemoteException;

    boolean pause(DownloadInfo info) throws RemoteException;

    /**
     * Server side: subclasses implement the three operations, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class DownloadCallbackStub extends Binder implements IDownloadCallback2 {


        /**
         * Registers this object under the interface descriptor so that queryLocalInterface in the
         * same process returns it and asInterface can skip the proxy.
         */
        public DownloadCallbackStub() {
            attachInterface(this, decrypt_string.decrypt(new int[]{28716,79,67,65,2,95,95,2,77,66,72,94,67,69,72,2,95,67,79,69,77,64,78,77,95,73,2,72,67,91,66,64,67,77,72,73,94,2,72,73,92,73,66,72,2,101,98,67,88,69,74,69,79,77,88,69,67,66,111,64,69,79,71,109,69,72,64,111,77,64,64,78,77,79,71}));
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IDownloadCallback2 asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(decrypt_string.decrypt(new int[]{40625,210,222,220,159,194,194,159,208,223,213,195,222,216,213,159,194,222,210,216,208,221,211,208,194,212,159,213,222,198,223,221,222,208,213,212,195,159,213,212,193,212,223,213,159,248,255,222,197,216,215,216,210,208,197,216,222,223,242,221,216,210,218,240,216,213,221,242,208,221,221,211,208,210,218}));
            // The local object is returned directly when the lookup finds an instance of this
            // interface; any other binder gets a new proxy on each call.
            return local != null && local instanceof IDownloadCallback2 ? (IDownloadCallback2) local : new DownloadCallbackStub.DownloadCallbackProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int extra) throws RemoteException {
            String descriptor = decrypt_string.decrypt(new int[]{55550,157,145,147,208,141,141,208,159,144,154,140,145,151,154,208,141,145,157,151,159,146,156,159,141,155,208,154,145,137,144,146,145,159,154,155,140,208,154,155,142,155,144,154,208,183,176,145,138,151,152,151,157,159,138,151,145,144,189,146,151,157,149,191,151,154,146,189,159,146,146,156,159,157,149});
            DownloadInfo info = null;
            boolean result;
            // Codes 1, 2 and 3 select enqueue, pause and cancel; they must match the codes the
            // proxy passes to transact, or a call lands on the wrong method.
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        // INTERFACE_TRANSACTION: answer with the descriptor
                        if (code != IBinder.INTERFACE_TRANSACTION) {
                            // Any other code is left to Binder's own handling.
                            return super.onTransact(code, data, reply, extra);
                        }

                        reply.writeString(descriptor);
                        result = true;
                    } else {
                        // Throws SecurityException when the caller's interface token does not
                        // match the descriptor, before any argument is read.
                        data.enforceInterface(descriptor);
                        // A 0 flag means the caller passed null, so info stays null and the
                        // implementation receives null.
                        if (data.readInt() != 0) {
                            info = DownloadInfo.CREATOR.createFromParcel(data);
                        }

                        boolean cancelled = this.cancel(info);
                        // The exception header must come first because the proxy calls
                        // readException before reading the result int.
                        reply.writeNoException();
                        if (cancelled) {
                            // The code parameter is reused to hold the reply value, 1 for true and
                            // 0 for false; dispatch no longer reads it.
                            code = 1;
                        } else {
                            code = 0;
                        }

                        reply.writeInt(code);
                        result = true;
                    }
                } else {
                    data.enforceInterface(descriptor);
                    if (data.readInt() != 0) {
                        info = DownloadInfo.CREATOR.createFromParcel(data);
                    }

                    result = this.pause(info);
                    reply.writeNoException();
                    if (result) {
                        code = 1;
                    } else {
                        code = 0;
                    }

                    reply.writeInt(code);
                    // Returning true tells the binder the transaction was handled; the boolean
                    // from pause travels only in the reply int.
                    result = true;
                }
            } else {
                data.enforceInterface(descriptor);
                if (data.readInt() != 0) {
                    info = DownloadInfo.CREATOR.createFromParcel(data);
                }

                result = this.enqueue(info);
                reply.writeNoException();
                if (result) {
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
         * Returns the fallback the proxies use when transact reports failure; it is null until
         * sDefaultImpl is assigned.
         */
        public static IDownloadCallback2 getDefaultImpl() {
            return DownloadCallbackStub.DownloadCallbackProxy.sDefaultImpl;
        }

        /**
         * Client side: holds the remote binder and turns each method call into a blocking
         * transaction, since flags 0 does not request one-way delivery.
         */
        private static class DownloadCallbackProxy implements IDownloadCallback2 {

            public static IDownloadCallback2 sDefaultImpl;
            private IBinder mRemote;

            DownloadCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public boolean cancel(DownloadInfo info) throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // This token must match the stub's descriptor, or enforceInterface on the
                    // receiving side throws.
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{46722,225,237,239,172,241,241,172,227,236,230,240,237,235,230,172,241,237,225,235,227,238,224,227,241,231,172,230,237,245,236,238,237,227,230,231,240,172,230,231,242,231,236,230,172,203,204,237,246,235,228,235,225,227,246,235,237,236,193,238,235,225,233,195,235,230,238,193,227,238,238,224,227,225,233}));
                    // Writes 1 then the parcelable for a value, or 0 alone for null, the same flag
                    // the stub reads.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 3 reaches cancel in the stub. When transact returns false and a default
                    // implementation exists, the call is delegated to it; without one, the code
                    // goes on to read the reply.
                    if (!this.mRemote.transact(3, data, reply, 0) && DownloadCallbackStub.getDefaultImpl() != null) {
                        return DownloadCallbackStub.getDefaultImpl().cancel(info);
                    }

                    reply.readException();
                    // Any nonzero int counts as true, while the stub itself only writes 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean enqueue(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{52077,14,2,0,67,30,30,67,12,3,9,31,2,4,9,67,30,2,14,4,12,1,15,12,30,8,67,9,2,26,3,1,2,12,9,8,31,67,9,8,29,8,3,9,67,36,35,2,25,4,11,4,14,12,25,4,2,3,46,1,4,14,6,44,4,9,1,46,12,1,1,15,12,14,6}));
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 1 reaches enqueue in the stub.
                    if (!this.mRemote.transact(1, data, reply, 0) && DownloadCallbackStub.getDefaultImpl() != null) {
                        return DownloadCallbackStub.getDefaultImpl().enqueue(info);
                    }

                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean pause(DownloadInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(decrypt_string.decrypt(new int[]{29657,186,182,180,247,170,170,247,184,183,189,171,182,176,189,247,170,182,186,176,184,181,187,184,170,188,247,189,182,174,183,181,182,184,189,188,171,247,189,188,169,188,183,189,247,144,151,182,173,176,191,176,186,184,173,176,182,183,154,181,176,186,178,152,176,189,181,154,184,181,181,187,184,186,178}));
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 2 reaches pause in the stub.
                    if (!this.mRemote.transact(2, data, reply, 0) && DownloadCallbackStub.getDefaultImpl() != null) {
                        return DownloadCallbackStub.getDefaultImpl().pause(info);
                    }

                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
